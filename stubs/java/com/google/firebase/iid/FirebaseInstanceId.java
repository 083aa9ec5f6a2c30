// Stand-in for Firebase (com.google.firebase:firebase-iid, firebase-messaging), whose servers can't be reached here:
// the instance-id token is made here instead of by Google's servers: generated once (random,
// UUID-based) and kept in the app's SharedPreferences, so this installation keeps the same token.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        // Makes a new object on each call, where Firebase keeps one per app. All of them share the
        // token stored in preferences.
        return new FirebaseInstanceId(app);
    }

    /** A task already complete with this installation's token. */
    public Task<InstanceIdResult> getInstanceId() {
        final String token = token(app.getApplicationContext());
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private static synchronized String token(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
