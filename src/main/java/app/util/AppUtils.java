/*
 * Static helpers that fold common Android calls into single methods: debug logging, string
 * joining, reading a string preference, building a one-entry map, and setting up an AlertDialog
 * and its window. Callers pass all arguments at each call; the class keeps no state between calls.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import androidx.appcompat.app.AlertDialog;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's shared shortcuts for logging, string building, preferences and dialog windows.
 * Several names mean the same thing; each body is written once and the other names call it.
 * The logging shortcuts take (tag, "key", msg, "msg", tag, msg) or (prefix, value, tag, "key", "msg", tag)
 * and log under the last tag.
 */
public final class AppUtils {

    /**
     * The private constructor stops instances being made; every member is static.
     */
    private AppUtils() {
    }

    // Log.d(tag, msg)
    public static void logMessage(String tag, String key, String msg, String msgKey, String logTag, String logMsg) {
        Log.d(logTag, logMsg);
    }

    // Log.d(tag, prefix + value)
    public static void logObject(String prefix, Object value, String tag, String key, String msgKey, String logTag) {
        // String concatenation turns a null value into the text "null" instead of throwing.
        Log.d(logTag, prefix + value);
    }

    // Log.d(tag, builder + value)
    public static void logBuilder(StringBuilder builder, Object value, String tag, String key, String msgKey, String logTag) {
        // append changes the caller's builder, so reusing it keeps earlier text: a builder holding
        // "n=" with value 3 logs "n=3" and is left holding "n=3".
        Log.d(logTag, builder.append(value).toString());
    }

    // Log.d(tag, builder + list size)
    public static void logListSize(List<?> list, StringBuilder builder, String tag, String key, String msgKey, String logTag) { logBuilder(builder, list.size(), tag, key, msgKey, logTag); }

    // Log.d(tag, prefix + index), then the array's object at that index (null if there is none)
    public static JSONObject logRoundAndGet(String prefix, int round, String tag, String key, String msgKey, String logTag, JSONArray array, int index) {
        logObject(prefix, round, tag, key, msgKey, logTag);
        // optJSONObject returns null rather than throwing when the index is out of range or the
        // element there is not a JSON object, so callers must check the result.
        return array.optJSONObject(index);
    }

    // new StringBuilder(s)
    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    // a + b
    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    // builder + the string resource + separator
    public static String appendString(Context context, int resId, StringBuilder builder, String separator) {
        // The resource is resolved through the given context, and the builder keeps the appended
        // text after the call.
        return builder.append(context.getString(resId)).append(separator).toString();
    }

    // the token (or other string) kept in the named preferences file
    public static String getPreference(Context context, String contextName, String file, int mode, String msg, String key, String defValue) {
        // getSharedPreferences opens the named file, creating it if needed; defValue comes back
        // when the key is absent, and a stored non-string value makes getString throw
        // ClassCastException.
        return context.getSharedPreferences(file, mode).getString(key, defValue);
    }

    // a map with one entry
    public static HashMap<String, Object> mapOf(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        // HashMap accepts a null key and a null value, so either argument may be null.
        map.put(key, value);
        return map;
    }

    // sets the dialog's view, whether it can be cancelled and a window feature; returns its window
    public static Window prepareDialog(AlertDialog dialog, View view, boolean cancelable, int feature) {
        dialog.setView(view);
        dialog.setCancelable(cancelable);
        // Window features must be requested before the dialog's content is installed, so this
        // helper is meant to run before the dialog is first shown.
        dialog.requestWindowFeature(feature);
        return dialog.getWindow();
    }

    // a plain colour as the window's background (0: transparent)
    public static void setWindowBackground(int color, Window window) {
        // color is an ARGB value, not a resource id; a resource id passed here would be painted as
        // if it were a colour.
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
