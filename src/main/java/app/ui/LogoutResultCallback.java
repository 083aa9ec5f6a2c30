/*
 * Handles the server's reply to a logout request. A missing body produces a generic error toast.
 * When a body is present and the request reported success, a true status clears the stored
 * preferences and the current session and sends the user to the sign-in screen. The server's
 * message is then toasted whether or not the status was true.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fentatro.R;
import com.fentatro.SignInUpActivity;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Handles the response of the logout request.
 */
public final class LogoutResultCallback extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
    public final Activity activity;

    @Override
    public Unit invoke(Boolean isSuccess, JSONObject response) {
        boolean success = isSuccess;
        Activity toastActivity;
        String responseMessage;
        // Parse response object.
        if (response == null) {
            toastActivity = activity;
            responseMessage = toastActivity.getString(R.string.error_something_went_wrong);
            Toast.makeText(toastActivity, responseMessage, Toast.LENGTH_LONG).show();
        } else {
            // optBoolean gives false and optString gives an empty string when the keys are
            // missing, so a body without them keeps the user logged in.
            boolean responseStatus = response.optBoolean("status");
            responseMessage = response.optString("message");
            // If the request failed but a body still arrived, nothing is shown at all.
            if (success) {
                if (responseStatus) {
                    // Reset local cache and shared data.
                    Activity logoutActivity = activity;
                    // Same steps as SessionManager.logout: the stored preferences are wiped and
                    // the in-memory session is cleared before the sign-in screen starts and this
                    // activity finishes.
                    logoutActivity.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE).edit().clear().apply();
                    SessionManager.currentSession = null;
                    logoutActivity.startActivity(new Intent(logoutActivity, SignInUpActivity.class));
                    logoutActivity.finish();
                }
                // Also runs after the logout steps, so both a successful logout and a false status
                // toast the server's message.
                toastActivity = activity;
                Toast.makeText(toastActivity, responseMessage, Toast.LENGTH_LONG).show();
            }
        }
        return Unit.INSTANCE;
    }

    public LogoutResultCallback(Activity activity) {
        super(2);
        this.activity = activity;
    }
}
