/*
 * Broadcast receiver bound to MainActivity that turns a reminder broadcast into a dialog. It reads
 * the intent's extras and calls showReminderDialog only when type equals "reminder" and both the
 * message and record_id strings are present. Any other or incomplete payload is logged and then
 * ignored.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fentatro.MainActivity;

public final class ReminderReceiver extends BroadcastReceiver {
    public final MainActivity activity;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(activity.logTag, "onReceive() is invoked...");

        // A null intent and an intent without extras both end the handler after logging.
        Bundle data = intent != null ? intent.getExtras() : null;
        Log.d(activity.logTag, "data is : " + data);
        if (data == null) {
            return;
        }
        if (data.containsKey("type")) {

            String type = data.getString("type", null);
            Log.d(activity.logTag, "type is : " + type);
            // A missing type or any value other than "reminder" falls through with no action.
            if (type != null && type.equals("reminder")) {
                String message = data.getString("message", null);
                if (message == null) {
                    return;
                }
                // A missing record_id drops the reminder even when a message is present.
                String activityId = data.getString("record_id", null);
                if (activityId == null) {
                    return;
                }
                activity.showReminderDialog(message, activityId);
            }
        }

    }
    public ReminderReceiver(MainActivity activity) {
        this.activity = activity;
    }
}
