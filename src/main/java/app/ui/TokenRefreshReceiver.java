package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.api.NotificationSettings;

import com.fentatro.MainActivity;

import org.json.JSONObject;

import p.i;
import p.m.a.c_2;
import p.m.b.e;

public final class TokenRefreshReceiver extends BroadcastReceiver {
    public final MainActivity activity;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(activity.logTag, "onReceive() is invoked... for BROADCAST_TOKEN_REFRESH");

        Bundle data = intent != null ? intent.getExtras() : null;
        if (data == null) {
            return;
        }
        if (data.containsKey("token")) {

            MainActivity host = activity;
            if (host != null) {
                c_2<Boolean, JSONObject, i> retryCallback = new TokenRefreshLambda();

                NotificationSettings tokenUpdater = new NotificationSettings(retryCallback, null);
                tokenUpdater.refreshSettings(host, null);
            }
        }

    }
    public TokenRefreshReceiver(MainActivity activity) {
        this.activity = activity;
    }

    public final class TokenRefreshLambda extends e implements c_2<Boolean, JSONObject, i> {

        public TokenRefreshLambda() {
            super(2);
        }

        @Override
        public Object a(Object p, Object q) {
            boolean status = (Boolean) p;
            JSONObject resObj = (JSONObject) q;
            Log.d(activity.logTag, "token refress status : " + status);
            Log.d(activity.logTag, "token refress resOnj : " + resObj);
            return i.a;
        }
    }
}
