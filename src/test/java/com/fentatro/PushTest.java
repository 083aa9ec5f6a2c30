/*
 * Robolectric tests that hand the app's messaging service hand-built intents and then follow the
 * screens it produces. A reminder message must carry a record id before its dialog appears, and
 * then leads through the emoji reaction screens to a comment the server stores. An invitation
 * posts a notification whose tap intent opens the invites screen, both in a fresh activity and in
 * one already running. A token refresh must reach the server. The static helpers deliver, idle and
 * dialogSaying are shared building blocks, and the tests idle the main looper between steps so
 * that work posted to it runs before each assertion.
 */
package com.fentatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.reports.ReactionFragment;
import com.fentatro.pushNotifications.TAAFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;

/** Jobs: reminder check-in, push notifications, FCM token refresh (jobs-and-api 19-21). */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

    /** Hands a message to the app's messaging service as the host does when FCM delivers one. */
    static void deliver(String... data) {
        // The action is the one the platform uses to deliver FCM data messages. The varargs are
        // read as key/value pairs, so deliver("type", "reminder") puts the extra type=reminder. An
        // odd count would throw at data[i + 1].
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // create() followed by startCommand runs the service lifecycle, so the service's own
        // message handling processes the intent.
        Robolectric.buildService(TAAFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    static void idle(long millis) {
        // idleFor advances the paused main looper's clock and runs every task due within that
        // time, including delayed posts, not only the ones already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The dialog on screen whose message is the text, or null. */
    static AlertDialog dialogSaying(String text) {
        // getShownDialogs also keeps dialogs that were dismissed later, so isShowing filters those
        // out. Only dialogs with the standard message view can match, and the first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (message != null && text.equals(message.getText().toString())) {
                // This assumes the matching dialog is an androidx AlertDialog; any other dialog
                // would throw ClassCastException.
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void aReminderLeadsToAnEmojiCheckInOnTheActivity() {
        MainActivity main = startMain();
        // The activity id comes from payload.activity_id and is later sent as the reminder's
        // record_id.
        String id = call("/api/post-activity", token, "title", "Morning run", "created_for", "1", "reminder_at", "08:30",
                "utc_time_for_reminder", "06:30", "additional_notes", "").optJSONObject("payload").optString("activity_id");
        deliver("type", "reminder", "message", "How did the morning run go?");
        idle(100);
        assertNull("a reminder without its activity shows nothing", dialogSaying("How did the morning run go?"));
        deliver("type", "reminder", "message", "How did the morning run go?", "record_id", id);
        idle(100);
        // This throws NullPointerException if no dialog shows the message. Its positive button
        // opens the fragment tagged REACTION.
        dialogSaying("How did the morning run go?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the reaction screen", () -> main.getSupportFragmentManager().findFragmentByTag("REACTION") != null);
        ReactionFragment reaction = (ReactionFragment) main.getSupportFragmentManager().findFragmentByTag("REACTION");
        idle(100);
        assertEquals("How are you feeling about Morning run?", ((TextView) reaction.getView().findViewById(R.id.tv_title)).getText().toString());
        // The reaction list loads its five emojis asynchronously, so row 0 can only be clicked
        // once they have arrived.
        waitUntil("the emojis", () -> reaction.adapter.getItemCount() == 5);
        idle(100);
        reaction.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_parent).performClick();
        idle(100);
        // Tapping a top-level emoji shows a second list of child emojis; its first child is picked
        // next.
        RecyclerView children = SubscriptionTest.shown(R.id.rec_view_child_emojis).findViewById(R.id.rec_view_child_emojis);
        idle(100);
        children.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_parent).performClick();
        idle(100);
        // The confirm dialog's positive button saves the choice as a comment and moves on to the
        // activity's details.
        SubscriptionTest.alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the activity's details", () -> main.getSupportFragmentManager().findFragmentByTag("ACTIVITY_DETAILS") != null);
        JSONObject comment = call("/api/get-activity-details/" + id, token, (String[]) null)
                .optJSONObject("payload").optJSONArray("comments").optJSONObject(0);
        // The stored comment is read back from the server, not from the UI, so this proves the
        // reaction was sent.
        assertEquals("2", comment.optString("type"));
        assertEquals("joyful", comment.optString("name"));
    }

    @Test
    public void anInvitationOpensTheInvitesScreen() {
        MainActivity main = startMain();
        deliver("type", "invitation", "message", "Bob shared an activity with you");
        NotificationManager manager = main.getSystemService(NotificationManager.class);
        // An invitation posts a notification instead of a dialog. Its contentIntent's saved intent
        // is exactly what a tap would launch.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());

        // Cold start: a new activity is created with the tapped intent.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        idle(100);
        assertNotNull(opened.getSupportFragmentManager().findFragmentByTag("INVITES"));

        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        // Warm start: the same intent reaches an activity that is already running, through
        // onNewIntent.
        running.newIntent(tapped);
        idle(100);
        assertNotNull(running.get().getSupportFragmentManager().findFragmentByTag("INVITES"));

        // Opened again over the reports, with the earlier invites screen still in the back stack: back
        // returns to the reports.
        DrawerTest.open(running.get(), R.id.reports);
        DrawerTest.screen(running.get(), "REPORTS");
        running.newIntent(tapped);
        DrawerTest.screen(running.get(), "INVITES");
        running.get().onBackPressed();
        idle(100);
        // The fragment now in frame_container is the screen back returned to.
        assertEquals("REPORTS", running.get().getSupportFragmentManager().findFragmentById(R.id.frame_container).getTag());
    }

    @Test
    public void aNewTokenReachesTheServer() {
        startMain();
        // Before the refresh, the server holds the value "t" for this user.
        assertEquals("t", server.deviceToken(token));
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fresh");
        Robolectric.buildService(TAAFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        // The assertion waits for the FirebaseInstanceId token, not the "fresh" extra, so the
        // value sent to the server is taken from the instance id.
        String installation = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        waitUntil("the token on the server", () -> installation.equals(server.deviceToken(token)));
    }
}
