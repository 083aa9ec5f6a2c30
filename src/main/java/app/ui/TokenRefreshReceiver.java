/*
 * Broadcast receiver bound to MainActivity that reacts to a token refresh broadcast by resending
 * notification settings. When the extras contain a "token" key, it builds a NotificationSettings
 * updater with a logging callback and calls refreshSettings on the activity. The nested
 * TokenRefreshLambda only logs the status and response it receives.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.api.NotificationSettings;

import com.fentatro.MainActivity;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TokenRefreshReceiver extends BroadcastReceiver {
    public final MainActivity activity;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(activity.logTag, "onReceive() is invoked... for BROADCAST_TOKEN_REFRESH");

        Bundle data = intent != null ? intent.getExtras() : null;
        if (data == null) {
            return;
        }
        // Only the key's presence is checked; neither the token value nor the extras are passed to
        // the updater.
        if (data.containsKey("token")) {

            MainActivity host = activity;
            if (host != null) {
                Function2<Boolean, JSONObject, Unit> resultLogger = new TokenRefreshLambda();

                // Only the result logger is supplied: the updater's second constructor argument
                // and the second refreshSettings argument are both null.
                NotificationSettings tokenUpdater = new NotificationSettings(resultLogger, null);
                tokenUpdater.refreshSettings(host, null);
            }
        }

    }
    public TokenRefreshReceiver(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * This is an inner class rather than a static one, so invoke can reach the enclosing
     * receiver's activity for its log tag.
     */
    public final class TokenRefreshLambda extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {

        public TokenRefreshLambda() {
            super(2);
        }

        @Override
        public Unit invoke(Boolean status, JSONObject resObj) {
            Log.d(activity.logTag, "token refress status : " + status);
            Log.d(activity.logTag, "token refress resOnj : " + resObj);
            return Unit.INSTANCE;
        }
    }
}
