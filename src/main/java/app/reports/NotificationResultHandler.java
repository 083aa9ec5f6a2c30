/*
 * Handles the reply of a notification-setting change for NotificationSettingsFragment. A null
 * reply shows a generic error, and a reply whose status is false shows the server's message. Both
 * appear as long snackbars that can wrap to five lines. A true status copies the requested state
 * into the current session.
 */
package app.reports;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.FragmentActivity;
import com.fentatro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import app.model.UserData;
import app.ui.SessionManager;

public final class NotificationResultHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
    public final NotificationSettingsFragment owner;
    /**
     * The value requested for the setting, written to the session only when the server reports
     * success.
     */
    public final String notificationState;
    /**
     * Used only to resolve the generic error string.
     */
    public final FragmentActivity activity;

    @Override
    public Unit invoke(Boolean successValue, JSONObject responseObj) {
        boolean success = successValue;
        String tag = owner.logTag;
        String logVal = "success : " + success + " & res : " + responseObj;
        Log.d(tag, logVal);
        Snackbar snackbar;
        if(responseObj == null) {
            LinearLayout rootLayout = (LinearLayout)owner.findCachedView(R.id.rl_noti_root);
            // Throws if rl_noti_root is not found, because Snackbar.make needs a view to attach
            // to.
            Intrinsics.checkNotNullExpressionValue(rootLayout, "this.rl_noti_root");
            String errorMessage = activity.getString(R.string.error_something_went_wrong);
            Intrinsics.checkNotNullExpressionValue(errorMessage, "act.getString(R.string.error_something_went_wrong)");
            Intrinsics.checkNotNullParameter(rootLayout, "rootView");
            Intrinsics.checkNotNullParameter(errorMessage, "message");
            snackbar = Snackbar.make(rootLayout, errorMessage, Snackbar.LENGTH_LONG);
            Intrinsics.checkNotNullExpressionValue(snackbar, "Snackbar.make(rootView,m…age,Snackbar.LENGTH_LONG)");
            View snackbarView = snackbar.getView();
            if(snackbarView != null) {
                // snackbar_text is the Material snackbar's message view. Raising its line limit
                // lets long messages wrap to up to five lines.
                TextView snackbarText = snackbarView.findViewById(R.id.snackbar_text);
                if(snackbarText != null) {
                    snackbarText.setMaxLines(5);
                }
            }

            snackbar.show();
        } else {
            boolean status = responseObj.optBoolean("status");
            String message = responseObj.optString("message");
            // On success the current session keeps the notificationState given at construction, and with no
            // session nothing is stored. On failure the server's message is shown; it is empty
            // when the body has none.
            if(status) {
                UserData session = SessionManager.currentSession;
                if(session != null) {
                    session.notificationEnabled = this.notificationState;
                }

                String sessionTag = owner.logTag;
                UserData updatedSession = SessionManager.currentSession;
                // Reads the session back after the write, so the log shows null when no session
                // exists.
                String notificationLog = "notifications is : " + (updatedSession != null ? updatedSession.notificationEnabled : null);
                Log.d(sessionTag, notificationLog);
            } else {
                LinearLayout rootLayout = (LinearLayout)owner.findCachedView(R.id.rl_noti_root);
                Intrinsics.checkNotNullExpressionValue(rootLayout, "this.rl_noti_root");
                Intrinsics.checkNotNullExpressionValue(message, "mesg");
                Intrinsics.checkNotNullParameter(rootLayout, "rootView");
                Intrinsics.checkNotNullParameter(message, "message");
                snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG);
                Intrinsics.checkNotNullExpressionValue(snackbar, "Snackbar.make(rootView,m…age,Snackbar.LENGTH_LONG)");
                View snackbarView = snackbar.getView();
                if(snackbarView != null) {
                    TextView snackbarText = snackbarView.findViewById(R.id.snackbar_text);
                    if(snackbarText != null) {
                        snackbarText.setMaxLines(5);
                    }
                }

                snackbar.show();
            }
        }

        return Unit.INSTANCE;
    }

    /**
     * The arity of 2 passed to Lambda matches invoke's two arguments.
     */
    public NotificationResultHandler(NotificationSettingsFragment owner, FragmentActivity activity, String notificationState) {
        super(2);
        this.owner = owner;
        this.activity = activity;
        this.notificationState = notificationState;
    }
}
