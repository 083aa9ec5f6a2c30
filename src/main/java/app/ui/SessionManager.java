/*
 * Holds the signed-in user's data in a static field and runs logout. Logout has two paths. The
 * local path wipes the stored preferences file, clears the session and restarts at the sign-in
 * screen. The server path sends an authenticated GET to the logout endpoint using the stored
 * authorization token, and leaves what happens next to the response callbacks. showLogoutDialog
 * can ask for confirmation first, wiring its buttons through a shared reference cell so they can
 * dismiss their own dialog. The static overload fills in defaults chosen by mask bits.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import app.api.LogoutCallbacks;
import app.api.LogoutDialogAction;
import app.api.LogoutResponseCallback;
import app.model.UserData;
import app.network.ServerProcessor;

import app.util.AppUtils;

import com.fentatro.R;
import com.fentatro.SignInUpActivity;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import app.config.AppConfig;

/**
 * Current user info holder
 * Handle logout operations
 */
public final class SessionManager {
    /**
     * Static and mutable. Both logout paths set it to null, and nothing in this class loads it.
     */
    public static UserData currentSession;
    /**
     * The class holds no instance state, so calls go through this shared instance.
     */
    public static final SessionManager INSTANCE = new SessionManager();

    public final void logout(Activity activity) {
        // Clears every key in the TRACK_FILE_ASSESS preferences, including the authorization token
        // the server path reads. apply writes to disk asynchronously.
        activity.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE).edit().clear().apply();
        currentSession = null;
        activity.startActivity(new Intent(activity, SignInUpActivity.class));
        // Only the activity passed in is finished.
        activity.finish();
    }

    public final void performLogout(Activity activity, boolean okToLogout) {
        // True skips the server call entirely and logs out locally at once.
        if (okToLogout) {
            logout(activity);
        } else {
            // Setup logout request parameters and callbacks.
            LogoutCallbacks logoutCallbacks = new LogoutCallbacks(new LogoutResultCallback(activity), new LogoutLoadingCallback(activity));
            // The loading slot is called with true to show the progress dialog before the request.
            // Both helpers passed to the request receive this same logoutCallbacks object.
            Function1<Boolean, Unit> loadingListener = logoutCallbacks.completionCallback;
            if (loadingListener != null) {
                loadingListener.invoke(Boolean.TRUE);
            }
            // Execute request
            new ServerProcessor(activity)
                    .request(AppConfig.serverUrl + "/api/logout", new HashMap<>(), ServerProcessor.HttpMethod.GET,
                    ServerProcessor.EncodingType.JSON,
                    true,
                    AppUtils.getPreference(activity, "ctx", "TRACK_FILE_ASSESS", 0,
                    "ctx.getSharedPreferences\u2026ME, Context.MODE_PRIVATE)", "token_authorization", ""),
                    new LogoutResponseCallback(logoutCallbacks), new LogoutDialogAction(logoutCallbacks, activity),
                    ServerProcessor.RequestIntent.LOGOUT);
        }
    }

    /**
     * Shows dialog to logout on confirmation/cancel.
     */
    public final void showLogoutDialog(Activity activity, boolean shouldShowDialog, boolean okToLogout) {
        // A null activity makes the call do nothing.
        if (activity != null) {
            if (shouldShowDialog) {
                // The cell starts empty because the button listeners must exist before create()
                // returns the dialog they will close. It is filled just before show.
                Ref.ObjectRef dialogRef = new Ref.ObjectRef<>();
                dialogRef.element = null;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.logout_alert_title);
                builder.setNegativeButton(R.string.Cancel, new CancelLogoutListener(dialogRef));
                // okToLogout goes unchanged to the confirm listener, which chooses local or server
                // logout when tapped.
                builder.setPositiveButton(R.string.Logout, new ConfirmLogoutListener(dialogRef, activity, okToLogout));
                ((AlertDialog) (dialogRef.element = builder.create())).show();
            } else {
                // Without a dialog, logout happens at once and always locally, because true is
                // passed whatever okToLogout was.
                performLogout(activity, true);
            }
        }
    }

    public static void showLogoutDialog(SessionManager manager, Activity activity, boolean shouldShowDialog, boolean okToLogout, int mask) {
        // The mask bit with value 2 forces shouldShowDialog to false, and the bit with value 4
        // forces okToLogout to true. For example, mask 6 goes straight to performLogout(activity,
        // true) whatever flags were passed, while mask 0 uses them as given.
        manager.showLogoutDialog(activity, (mask & 2) != 0 ? false : shouldShowDialog, (mask & 4) != 0 ? true : okToLogout);
    }
}
