/*
 * Drives the invitations screen end to end under Robolectric. inviteAda registers two users and
 * has the second post two activities and invite the first user's phone number to each.
 * openInvitations then opens the list from MainActivity's drawer and waits until both invitations
 * are in it, so it depends on inviteAda having run first. The tests click accept, reject and row
 * views, then check the adapter's rows against the server's own listing, read through the base's
 * call helper. The last test points the static AppConfig.serverUrl at a local socket that it
 * answers by hand, which controls exactly when the listing reply lands.
 */
package com.fentatro;

import static com.fentatro.DrawerTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import app.activitydetails.InvitationsAdapter;
import app.config.AppConfig;
import app.ui.DialogHelper;

/** Job: the invitations to me, accept and reject with confirmation (jobs-and-api 22). */
@RunWith(RobolectricTestRunner.class)
public class InvitesTest extends AppTestBase {

    /** User B posts two activities and invites Ada's phone number to both; returns B's token. */
    private String inviteAda() {
        // The invitee's token is dropped. Only the inviter's token is needed to post and invite,
        // and the phone number used here is the one the invitations below are sent to.
        registerUser("Ada", "ada@example.org", "5551234567");
        String bob = registerUser("Bob", "bob@example.org", "5557654321");
        // Two titles give two invitations in this order. openInvitations waits for exactly two,
        // and the first test expects Walk in row 0 and Piano after it.
        for (String title : new String[] {"Walk", "Piano"}) {
            // The new activity's id is read from payload.activity_id and passed straight into the
            // invitation call. If the payload lacks it, optString yields an empty string rather
            // than throwing.
            String id = call("/api/post-activity", bob, "title", title, "created_for", "2", "reminder_at", "09:00",
                    "utc_time_for_reminder", "08:00").optJSONObject("payload").optString("activity_id");
            call("/api/send-invitation", bob, "activity_id", id, "phone_number", "5551234567");
        }
        // Returned so that a test can later act as the inviter, as the deletion test does.
        return bob;
    }

    /** Opens the invitations from the drawer; returns their list once both of Bob's are in it. */
    static RecyclerView openInvitations(MainActivity main) {
        DrawerTest.open(main, R.id.invites);
        RecyclerView list = DrawerTest.screen(main, "INVITES").findViewById(R.id.recycler_view);
        // The adapter is attached only once the listing has arrived, so the condition checks that
        // it exists before reading its count. The wait finishes only when both invitations are
        // there.
        DrawerTest.waitFor("the invitations", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return list;
    }

    /**
     * findViewById returns null for an id the row lacks, so a wrong id shows up as a
     * NullPointerException on getText.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptAndRejectAfterConfirmingThenTheListRefreshes() {
        inviteAda();
        MainActivity main = startMain();
        RecyclerView list = openInvitations(main);
        // These row views are captured once and reused while the list is unchanged. After each
        // reload the test calls rows(list) again to get the views now laid out.
        List<View> shown = rows(list);
        assertEquals("Walk", text(shown.get(0), R.id.tv_title));
        assertEquals("Bob Tester", text(shown.get(0), R.id.tv_user_name));
        assertEquals("My child", text(shown.get(0), R.id.tv_created_for));

        // Accept: "No" leaves the invitation; "Yes" accepts it and the list reloads without it.
        shown.get(0).findViewById(R.id.ll_accept).performClick();
        // The accept click opens the confirmation synchronously, so the latest alert dialog is
        // that confirmation.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.Do_you_wish_to_accept), shadowOf(confirm).getMessage().toString());
        // The negative button declines, and nothing may be sent.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        // Confirms on the server that declining kept the invitation: the first one listed still
        // carries activity_id 1. The (String[]) null cast sends the call with no parameters.
        assertEquals(1, call("/api/invitation-listing", token, (String[]) null).optJSONObject("payload")
                .optJSONArray("invitations").optJSONObject(0).optInt("activity_id"));
        shown.get(0).findViewById(R.id.ll_accept).performClick();
        // Yes starts the accept request, whose reply arrives later. The waits for the message and
        // for a count of 1 cover that gap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DrawerTest.waitForMessage(main, "Invitation accepted");
        DrawerTest.waitFor("the refreshed list", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Piano", text(rows(list).get(0), R.id.tv_title));
        // After the accept, the activities listing read here holds exactly one entry.
        assertEquals(1, call("/api/get-activities/3", token, (String[]) null).optJSONObject("payload")
                .optJSONArray("activities").length());

        // Reject the other one: the list reloads empty and says so.
        rows(list).get(0).findViewById(R.id.ll_reject).performClick();
        // Confirms the reject on the only row left.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DrawerTest.waitForMessage(main, "There are currently no invitations.");
        // An empty reload shows the no-invitations image as well as the message.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_no_invites).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
        // The server's listing is empty too, so the reject reached it and was not only removed
        // locally.
        assertEquals(0, call("/api/invitation-listing", token, (String[]) null).optJSONObject("payload")
                .optJSONArray("invitations").length());
    }

    @Test
    public void anInvitationGoneMeanwhileShowsTheServersRefusalAndStaysListed() {
        String bob = inviteAda();
        MainActivity main = startMain();
        RecyclerView list = openInvitations(main);
        // Deletes, as the inviter, the activity behind the first listed invitation. This happens
        // after the list is on screen, so the app still shows that row.
        call("/api/delete-activity/1", bob, (String[]) null);
        // The server answers 422 for an invitation that is no longer there; the app shows its message.
        rows(list).get(0).findViewById(R.id.ll_accept).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DrawerTest.waitForMessage(main, "Invitation not found");
        // The refused accept triggers no reload, so both rows stay.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aTapAfterTheListShrankSelectsTheTappedRow() {
        inviteAda();
        MainActivity main = startMain();
        RecyclerView list = openInvitations(main);
        // The cast reaches the adapter's selectedPosition and invitations fields directly.
        InvitationsAdapter adapter = (InvitationsAdapter) list.getAdapter();
        // Tapping the second row's root sets selectedPosition to its adapter position, 1.
        rows(list).get(1).findViewById(R.id.root_parent).performClick();
        assertEquals(1, adapter.selectedPosition);
        // The selection redraws the row, so the test waits until both rows are laid out again
        // before changing the data.
        DrawerTest.waitFor("the redrawn row", () -> rows(list).size() == 2);

        // The first invitation leaves the list the way a refresh takes it; Piano moves up unbound.
        adapter.invitations.remove(0);
        adapter.notifyItemRemoved(0);
        DrawerTest.waitFor("the shorter list", () -> rows(list).size() == 1);
        rows(list).get(0).findViewById(R.id.root_parent).performClick();
        // 0 proves the tap resolved the row's current position.
        assertEquals(0, adapter.selectedPosition);
    }

    @Test
    public void anEmptyListArrivingAfterTheUserMovedOnIsDropped() throws Exception {
        MainActivity main = startMain();
        // Waits for the home list to finish loading empty, so that no home request is still
        // pending when the server URL is switched.
        waitUntil("the home list", () -> main.findViewById(R.id.img_no_activities).getVisibility() == View.VISIBLE);
        // A server that answers when the test says so.
        try (ServerSocket late = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept blocks for at most 20 000 ms. If the app never connects, it throws
            // SocketTimeoutException and the test fails.
            late.setSoTimeout(20000);
            // Port 0 lets the system pick a free loopback port, and the app is pointed at it
            // through the shared AppConfig.serverUrl.
            AppConfig.serverUrl = "http://" + late.getInetAddress().getHostAddress() + ":" + late.getLocalPort();
            DrawerTest.open(main, R.id.invites);
            DrawerTest.screen(main, "INVITES");
            // Idling gives the app time to open the connection and send the listing request.
            DetailsTest.idle(300);
            try (Socket request = late.accept()) {
                // Only the request line is read, and it must name the invitation-listing path. The
                // reply stays unwritten until the user has moved on.
                assertTrue(new BufferedReader(new InputStreamReader(request.getInputStream())).readLine().contains("/api/invitation-listing"));
                // The user goes on to another screen before the list, with no invitation in it, arrives.
                DrawerTest.open(main, R.id.feedback_contact);
                DrawerTest.screen(main, "FEEDBACK");
                // The user is now on the feedback screen while the reply is still held back.
                DetailsTest.idle(1000);
                // A successful reply with an empty invitations array, the case that would
                // otherwise show the empty-list state.
                String body = "{\"status\": true, \"message\": \"\", \"payload\": {\"invitations\": []}}";
                // Content-Length uses body.length(), which equals the byte count because the body
                // is plain ASCII. Connection: close ends the exchange after this one reply.
                request.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                        + body.length() + "\r\nConnection: close\r\n\r\n" + body).getBytes());
                // The test ends once the reply has been handled, marked by
                // DialogHelper.progressDialog returning to null. No further assertion follows, so
                // passing means that handling the late empty list on the feedback screen threw
                // nothing.
                waitUntil("the reply", () -> DialogHelper.progressDialog == null);
            }
        }
    }
}
