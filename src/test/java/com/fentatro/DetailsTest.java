/*
 * Opens an activity's details screen and drives its header: who it is shared with, sharing with a
 * phone contact, deleting and the progress graph. Results are checked in the UI and on the test
 * server. The static helpers openDetails, row, text, idle and snackbarText are used by the other
 * test classes too. They all advance the main looper with idle, since loads are posted with
 * delays. The phone's contacts come from a content provider registered under the contacts
 * authority, and the second accounts come from registerUser.
 */
package com.fentatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.reports.DetailsFragment;
import app.reports.GraphDetailsFragment;
import app.reports.ShareFragment;
import com.fentatro.views.DrawerFrame;
import com.github.mikephil.charting.charts.PieChart;

/** Jobs: open an activity, who it is shared with, share, delete, progress graph (jobs-and-api 8, 14-16, 18). */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends AppTestBase {

    /** Posts an activity for the signed-in user straight to the server; returns its id. */
    String postActivity(String title) {
        // created_for "2" is what the header shows as "My child". The reminder is given as a local
        // time together with its UTC time.
        return call("/api/post-activity", token, "title", title, "created_for", "2", "reminder_at", "08:30",
                "utc_time_for_reminder", "06:30", "additional_notes", "Before breakfast")
                .optJSONObject("payload").optString("activity_id");
    }

    /** Taps the activity's card on the home list, which loads 300 ms after the home screen opens. */
    static DetailsFragment openDetails(MainActivity main, String title) {
        // The home list loads 300 ms after the screen opens, so the clock is moved past that
        // before looking for the card.
        idle(300);
        RecyclerView home = main.findViewById(R.id.recycler_view);
        waitUntil("the card " + title, () -> card(home, title) != null);
        card(home, title).performClick();
        // A second idle lets the fragment transaction and the details request start before the
        // fragment is looked up by its tag.
        idle(300);
        DetailsFragment details = (DetailsFragment) main.getSupportFragmentManager().findFragmentByTag("ACTIVITY_DETAILS");
        // activityModel is set only once the details reply has been bound to the list.
        waitUntil("the activity's details", () -> details.messageAdapter.activityModel != null);
        return details;
    }

    static View card(RecyclerView list, String title) {
        // Only rows that have been laid out are searched. A card off screen is not found and gives
        // null.
        for (View row : DrawerTest.rows(list)) {
            TextView text = row.findViewById(R.id.tv_title);
            if (text != null && title.equals(text.getText().toString())) {
                // The root_parent view is returned because it carries the card's click.
                return row.findViewById(R.id.root_parent);
            }
        }
        return null;
    }

    static void idle(long millis) {
        // idleFor moves Robolectric's main-looper clock forward and runs every task due by then,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The row at a position of the details list, scrolled into view. */
    static View row(DetailsFragment details, int position) {
        RecyclerView list = details.getView().findViewById(R.id.recycler_view);
        // Scrolling first and then idling lays out the row. Without it
        // findViewHolderForAdapterPosition would return null and the itemView call would throw.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the newest snackbar in the window of this view, or null. */
    static String snackbarText(View anyView) {
        idle(100);
        List<TextView> found = new ArrayList<>();
        // Every snackbar text in the window is gathered depth-first from the root view. The last
        // one found is taken as the newest, and null comes back when there is none.
        collect(anyView.getRootView(), found);
        return found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
    }

    private static void collect(View view, List<TextView> found) {
        // A matching view is not searched further, since its children cannot be another snackbar
        // text.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            found.add((TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }

    JSONObject details(String id, String userToken) {
        return call("/api/get-activity-details/" + id, userToken, (String[]) null);
    }

    /** Comments on the activity three days after it was posted; returns the "Last modified" text of its update time. */
    static String commentLater(AppTestBase test, String userToken, String id) throws Exception {
        // 3 times 86400 seconds moves the server clock three days ahead, so the comment's update
        // time falls on a later day than the post.
        test.server.advanceClock(3 * 86400L);
        test.call("/api/post-comment/" + id, userToken, "type", "1", "comment", "Done");
        String updated = test.call("/api/get-activity-details/" + id, userToken, (String[]) null)
                .optJSONObject("payload").optJSONObject("activities").optString("utc_updated_on");
        // The server's time is read as GMT and printed in the device's zone. An update at 23:30
        // GMT therefore shows the next day in a zone an hour or more ahead.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("GMT"));
        return "Last modified " + new SimpleDateFormat("dd/MM/yyyy").format(utc.parse(updated));
    }

    @Test
    public void openingAnActivityShowsItsHeaderEmojiStripAndComments() throws Exception {
        MainActivity main = startMain();
        String id = postActivity("Morning run");
        call("/api/post-comment/" + id, token, "type", "1", "comment", "Felt great");
        DetailsFragment details = openDetails(main, "Morning run");
        View header = row(details, 0);
        assertEquals("Morning run", text(header, R.id.tv_title));
        assertEquals("My child", text(header, R.id.tv_created_for));
        assertEquals("Before breakfast", text(header, R.id.tv_notes));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        utc.setTimeZone(TimeZone.getTimeZone("GMT"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The reminder shows as the local time of 06:30 UTC on today's date. In a zone two hours
        // ahead it reads "08:30 Hrs".
        assertEquals(new SimpleDateFormat("HH:mm").format(utc.parse(today + " 06:30")) + " Hrs", text(header, R.id.tv_reminder_at));
        assertEquals("None", text(header, R.id.tv_shared_with));
        // The count shows the one comment posted through the API before the screen opened.
        assertEquals("1 Comments", text(header, R.id.tv_comments));
        RecyclerView emojis = header.findViewById(R.id.rec_view_parent_emojis);
        waitUntil("the emoji strip", () -> emojis.getAdapter() != null && emojis.getAdapter().getItemCount() == 5);
        assertEquals("Felt great", text(row(details, 1), R.id.tv_message));
        // The dropdown icon in the main toolbar shows only while the details screen is open.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_dropdown_icon).getVisibility());
    }

    @Test
    public void theHeaderShowsTheDayTheActivityWasLastModified() throws Exception {
        MainActivity main = startMain();
        String lastModified = commentLater(this, token, postActivity("Morning run"));
        assertEquals(lastModified, text(row(openDetails(main, "Morning run"), 0), R.id.tv_last_modified_at));
    }

    @Test
    public void anActivityRemovedMeanwhileShowsTheServersMessage() {
        MainActivity main = startMain();
        String id = postActivity("Morning run");
        idle(300);
        RecyclerView home = main.findViewById(R.id.recycler_view);
        waitUntil("the card", () -> card(home, "Morning run") != null);
        // The card is already on screen when the server deletes the activity. The tap then loads
        // details that no longer exist.
        call("/api/delete-activity/" + id, token, (String[]) null);
        card(home, "Morning run").performClick();
        idle(300);
        waitUntil("the server's message", () -> "Activity not found".equals(snackbarText(main.findViewById(R.id.frame_container))));
    }

    @Test
    public void sharedWithListsTheInvitees() {
        String bob = registerUser("Bob", "bob@example.org", "5559876543");
        MainActivity main = startMain();
        String id = postActivity("Morning run");
        call("/api/send-invitation", token, "activity_id", id, "phone_number", "5559876543");
        // The second account accepts with status 1, and the owner's header counts it as one
        // contact.
        call("/api/action-activity-request", bob, "activity_id", id, "status", "1");
        View header = row(openDetails(main, "Morning run"), 0);
        assertEquals("1 Contact", text(header, R.id.tv_shared_with));
        header.findViewById(R.id.ll_shared_with).performClick();
        idle(100);
        // The dialog's list is laid out only after another idle, so its children can be read.
        RecyclerView invitees = ShadowDialog.getLatestDialog().findViewById(R.id.rec_view_share_with_details);
        idle(100);
        assertEquals(1, invitees.getAdapter().getItemCount());
        assertEquals("Bob Tester", text(invitees.getChildAt(0), R.id.tv_user_name));
    }

    @Test
    public void aReusedInviteeRowShowsNoEmailOfTheInviteeBefore() {
        registerUser("Bob", "bob@example.org", "5559876543");
        String cy = registerUser("Cy", "cy@example.org", "5550001111");
        // Clearing the second invitee's email gives a row with an empty email to bind.
        call("/api/update-profile", cy, "email", "");
        MainActivity main = startMain();
        String id = postActivity("Morning run");
        call("/api/send-invitation", token, "activity_id", id, "phone_number", "5559876543");
        // Neither invite is accepted, and both invitees still show in the dialog's list.
        call("/api/send-invitation", token, "activity_id", id, "phone_number", "5550001111");
        row(openDetails(main, "Morning run"), 0).findViewById(R.id.ll_shared_with).performClick();
        idle(100);
        RecyclerView invitees = ShadowDialog.getLatestDialog().findViewById(R.id.rec_view_share_with_details);
        idle(100);
        View first = invitees.getChildAt(0);
        assertEquals("bob@example.org", text(first, R.id.tv_email_id));
        // Cy, who has no email, bound into Bob's row.
        invitees.getAdapter().onBindViewHolder(invitees.getChildViewHolder(first), 1);
        assertEquals("5550001111", text(first, R.id.tv_phone_no));
        assertEquals("", text(first, R.id.tv_email_id));
    }

    @Test
    public void anActivitySharedByOthersHidesItsSharedWithRowAndOnlyItsOwnerMayShareOrDeleteIt() {
        MainActivity main = startMain();
        String bob = registerUser("Bob", "bob@example.org", "5559876543");
        String id = call("/api/post-activity", bob, "title", "Piano", "created_for", "1", "reminder_at", "18:00",
                "utc_time_for_reminder", "16:00").optJSONObject("payload").optString("activity_id");
        call("/api/send-invitation", bob, "activity_id", id, "phone_number", "5551234567");
        // The account behind token accepts the invitation, so Piano reaches this user as shared by
        // another.
        call("/api/action-activity-request", token, "activity_id", id, "status", "1");
        idle(300);
        main.findViewById(R.id.img_filter_icon).performClick();
        PopupMenu filters = ShadowPopupMenu.getLatestPopupMenu();
        // As a tap on the entry: the app's listener runs and the menu closes (a popup left open would be laid out
        // again while the next test starts).
        filters.getMenu().performIdentifierAction(DrawerFrame.FilterState.SHARED_BY_OTHERS.ordinal(), 0);
        View header = row(openDetails(main, "Piano"), 0);
        assertEquals("Piano", text(header, R.id.tv_title));
        // An activity shared by another user hides its shared-with row.
        assertEquals(View.GONE, header.findViewById(R.id.ll_shared_with).getVisibility());
        header.findViewById(R.id.ll_share).performClick();
        assertEquals(main.getString(R.string.You_can_not_share), ShadowToast.getTextOfLatestToast());
        header.findViewById(R.id.ll_delete).performClick();
        assertEquals(main.getString(R.string.You_can_not_delete), ShadowToast.getTextOfLatestToast());
        // The refused delete leaves the activity on the server, as its owner's lookup still
        // succeeds.
        assertTrue(details(id, bob).optBoolean("status"));
    }

    /** The phone's contacts as the contacts provider gives them: id, name, one number each. */
    public static class Contacts extends TestProvider {
        /**
         * Each entry holds a contact id, a display name and a phone number written with dashes or
         * spaces, not plain digits.
         */
        static final String[][] ROWS = {{"1", "Bob Tester", "555-987-6543"}, {"2", "Carol Nobody", "555 000 1111"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A query on the phones path lists numbers. Any other path lists contacts with
            // has_phone_number set to "1", which sends the app on to query each contact's numbers.
            boolean phones = uri.getPath().startsWith("/data/phones");
            MatrixCursor cursor = new MatrixCursor(phones ? new String[]{"contact_id", "data1"}
                    : new String[]{"_id", "display_name", "has_phone_number"});
            for (String[] row : ROWS) {
                if (!phones) {
                    cursor.addRow(new Object[]{row[0], row[1], "1"});
                } else if (row[0].equals(args[0])) {
                    cursor.addRow(new Object[]{row[0], row[2]});
                }
            }
            return cursor;
        }
    }

    /** Taps share in the header and returns the share screen once it lists the phone's contacts. */
    static ShareFragment openShare(MainActivity main, DetailsFragment details) {
        row(details, 0).findViewById(R.id.ll_share).performClick();
        idle(100);
        ShareFragment share = (ShareFragment) main.getSupportFragmentManager().findFragmentByTag("SHARE_ACTIVITY");
        // The adapter is created only when the contacts have been read, so both a non-null adapter
        // and at least one item are required.
        waitUntil("the contacts", () -> share.adapter != null && share.adapter.getItemCount() > 0);
        idle(100);
        return share;
    }

    @Test
    public void theOwnerSharesAnActivityWithAPhoneContact() {
        // com.android.contacts is the contacts provider's authority, so the app's contact queries
        // land in Contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        String bob = registerUser("Bob", "bob@example.org", "5559876543");
        MainActivity main = startMain();
        String id = postActivity("Morning run");
        ShareFragment share = openShare(main, openDetails(main, "Morning run"));
        // Nothing chosen yet: the user is asked to pick a contact.
        share.getView().findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.Please_select_the_contact), snackbarText(share.getView()));
        RecyclerView contacts = share.getView().findViewById(R.id.recycler_view);
        // Both phone contacts are offered because none has been invited yet.
        assertEquals(2, share.adapter.getItemCount());
        // Carol has no account: the server can't invite her number and the screen stays.
        contacts.getChildAt(1).findViewById(R.id.root_parent_contacts).performClick();
        share.getView().findViewById(R.id.btn_submit).performClick();
        waitUntil("the refusal", () -> main.getString(R.string.Can_not_send_invitation_to_this_number)
                .equals(snackbarText(share.getView())));
        contacts.getChildAt(0).findViewById(R.id.root_parent_contacts).performClick();
        share.getView().findViewById(R.id.btn_submit).performClick();
        // After a successful invite the app returns to the details screen, which is found through
        // the container rather than by tag.
        waitUntil("back on the details", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container) instanceof DetailsFragment);
        // Only the second attempt created an invite, since the refused number added none.
        assertEquals(1, details(id, token).optJSONObject("payload").optJSONArray("invites").length());
        assertEquals("Invitation sent successfully", snackbarText(main.findViewById(R.id.nav_drawer)));
        // The details reload with Bob, who is no longer offered.
        DetailsFragment details = (DetailsFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        idle(300);
        // The reloaded details bring back the new invite. The share screen opened next leaves out
        // the invited contact, which leaves one.
        waitUntil("the invite in the header", () -> details.invites.size() == 1);
        assertEquals("1 Contact", text(row(details, 0), R.id.tv_shared_with));
        assertEquals(1, openShare(main, details).adapter.getItemCount());
    }

    @Test
    public void anActivityIsSharedWithAtMostFiveContacts() {
        MainActivity main = startMain();
        String id = postActivity("Morning run");
        for (int i = 0; i < 5; i++) {
            registerUser("Friend" + i, "friend" + i + "@example.org", "555000000" + i);
            // Five accepted-or-pending invites reach the limit before the screen opens, so share
            // is refused at once.
            call("/api/send-invitation", token, "activity_id", id, "phone_number", "555000000" + i);
        }
        DetailsFragment details = openDetails(main, "Morning run");
        row(details, 0).findViewById(R.id.ll_share).performClick();
        idle(100);
        assertEquals(main.getString(R.string.Max_share_limit), snackbarText(details.getView()));
        // The details fragment is still in the container, so no share screen replaced it.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof DetailsFragment);
    }

    @Test
    public void theOwnerDeletesAnActivityAfterConfirming() {
        MainActivity main = startMain();
        // A second activity is posted first so that the home list still has a card to show after
        // the delete.
        postActivity("Reading");
        String id = postActivity("Morning run");
        DetailsFragment details = openDetails(main, "Morning run");
        row(details, 0).findViewById(R.id.ll_delete).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.Do_you_wish_to_delete),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Cancelling the dialog must leave the activity on the server, as the next check shows.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(details(id, token).optBoolean("status"));
        row(details, 0).findViewById(R.id.ll_delete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the home screen", () -> "Activity deleted successfully".equals(snackbarText(main.findViewById(R.id.nav_drawer))));
        assertEquals("Activity not found", details(id, token).optString("message"));
        idle(300);
        RecyclerView home = main.findViewById(R.id.recycler_view);
        // The home list must show the other activity and no longer the deleted one.
        waitUntil("the home list without it", () -> card(home, "Reading") != null && card(home, "Morning run") == null);
    }

    @Test
    public void theProgressGraphShowsEmojiCountsForTheChosenRange() {
        MainActivity main = startMain();
        String id = postActivity("Morning run");
        // Three emoji comments are posted straight to the server and grouped into two slices.
        call("/api/post-comment/" + id, token, "type", "2", "comment", "7");
        call("/api/post-comment/" + id, token, "type", "2", "comment", "11");
        call("/api/post-comment/" + id, token, "type", "2", "comment", "12");
        openDetails(main, "Morning run");
        main.findViewById(R.id.img_dropdown_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_progress).performClick();
        idle(100);
        GraphDetailsFragment graph = (GraphDetailsFragment) main.getSupportFragmentManager()
                .findFragmentByTag("TAG_ACTIVITY_GRAPH_DETAILS");
        PieChart chart = graph.getView().findViewById(R.id.chart1);
        // The chart shows before its reply arrives: it is drawn until the reply's slices show.
        Canvas[] drawn = new Canvas[1];
        waitUntil("the pie chart", () -> {
            drawn[0] = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
            chart.draw(drawn[0]);
            return chart.getVisibility() == View.VISIBLE && shadowOf(drawn[0]).getArcPaintHistoryCount() > 0;
        });
        Canvas canvas = drawn[0];
        assertEquals(2, shadowOf(canvas).getArcPaintHistoryCount());
        List<String> texts = new ArrayList<>();
        // Every text drawn on that canvas is collected to find the slices' labels.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        assertTrue(texts.toString(), texts.contains("Happy") && texts.contains("Sad"));
        // Last month holds no emoji comments: "no data" instead of the chart.
        Spinner range = graph.getView().findViewById(R.id.spinner_graph);
        // Item 4 of the range spinner is the range with no emoji comments.
        range.setSelection(4);
        idle(100);
        // Clearing the log first leaves only the entries written by the request that the submit
        // sends.
        ShadowLog.clear();
        graph.getView().findViewById(R.id.btn_submit).performClick();
        TextView noData = graph.getView().findViewById(R.id.noData);
        waitUntil("the no-data text", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chart.getVisibility());
        // The stats request's log names its headers but not the sign-in token.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Authorization")));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(token)));
    }
}
