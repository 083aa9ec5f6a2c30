// Stand-in for Firebase (com.google.firebase:firebase-iid, firebase-messaging), whose servers can't be reached here:
// the service base class. The host hands it a message as the intent
// com.google.android.c2dm.intent.RECEIVE (extras: the message) and a new token as
// com.google.firebase.messaging.NEW_TOKEN (extra "token"); nothing arrives from Google here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs the callbacks on the main thread, whereas the real service calls them on a
        // background thread.
        if (intent != null && "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
