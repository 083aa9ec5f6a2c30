package app.util;

import android.util.Log;

public final class DebugLog {

    /**
     * Thin pass-through to Log.d; tag and message reach it unchanged.
     */
    public static final void log(String TAG, String msg) {
        Log.d(TAG, msg);
    }

}
