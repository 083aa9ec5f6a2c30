/*
 * Forwards a tag and message unchanged to Android's debug log level.
 */
package app.util;

import android.util.Log;

public final class DebugLog {

    public static final void log(String tag, String msg) {
        Log.d(tag, msg);
    }

}
