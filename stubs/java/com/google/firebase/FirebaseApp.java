// Stand-in for Firebase (com.google.firebase:firebase-iid, firebase-messaging), whose servers can't be reached here:
// the default app holds the application context that the instance-id stand-in keeps its token in.
// FirebaseInitProvider initializes it when the process starts, as the real library's provider does.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Returns the default app, made for this context's application the first time. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // A process has one application; a new one (as each Robolectric test makes) gets a new app.
        if (defaultApp == null || defaultApp.applicationContext != context.getApplicationContext()) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        // Reads no FirebaseOptions, so this never returns null, unlike the real call when the
        // app's resources hold none.
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
