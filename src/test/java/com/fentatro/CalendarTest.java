/*
 * Drives the calendar screen of MainActivity under Robolectric and checks the results against the
 * test server through call. A day is chosen by calling the CalendarView's registered date-change
 * listener directly. The helpers chain in a fixed order: openDay picks a day, open taps a row of
 * that day's list, and details waits for the details reply and returns its header. Each step waits
 * with DrawerTest.waitFor because lists and details load asynchronously. Server state comes from
 * the shared fixtures in ReportsTest and DetailsTest and the token from AppTestBase.
 */
package com.fentatro;

import static com.fentatro.DrawerTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import app.activitydetails.ActivityListAdapter;
import app.model.ReminderInfoModel;
import app.reports.CalendarDetailsFragment;
import app.reports.ShareFragment;

/** Job: the calendar: a day's activities, one opened, shared, deleted or reported (jobs-and-api 24, 17). */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest extends AppTestBase {

    /** Opens the calendar from the drawer and taps a day on it. */
    static RecyclerView openDay(MainActivity main, LocalDate day) {
        // The listing screen is looked up only after the pick, because choosing a day is what
        // brings the listing up.
        DrawerTest.open(main, R.id.calendar);
        pick(DrawerTest.screen(main, "CALENDAR").findViewById(R.id.cal_view), day);
        return DrawerTest.screen(main, "CALENDAR_LISTING").findViewById(R.id.recycler_view);
    }

    /** A tap on a day reaches the calendar's date-change listener (the app's CalendarDateListener). */
    static void pick(CalendarView calendar, LocalDate day) {
        // CalendarView keeps its state in an internal delegate object, and the listener set
        // through setOnDateChangeListener sits in that delegate's field, so both are read by
        // reflection.
        Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        // LocalDate months run from 1 to 12 but the listener takes them from 0 to 11, so a March
        // day is passed as month 2.
        listener.onSelectedDayChange(calendar, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    /** Taps the day's activity at a position and waits for its details; returns their header. */
    static View open(MainActivity main, RecyclerView day, int position) {
        // The row at position is shown only once the adapter holds more than position items, so
        // opening position 0 needs a count of at least 1.
        DrawerTest.waitFor("the day's activities", () -> day.getAdapter().getItemCount() > position);
        // The click goes to the row's root_parent view rather than the row itself, since that
        // inner view is what the test taps.
        rows(day).get(position).findViewById(R.id.root_parent).performClick();
        return details(main);
    }

    /** The header of the calendar's details screen, once its details have loaded. */
    static View details(MainActivity main) {
        RecyclerView thread = DrawerTest.screen(main, "CALENDAR_ACTIVITY_DETAILS").findViewById(R.id.recycler_view);
        // activityModel turns non-null only when the details reply has been bound, so the header
        // at row 0 already shows the loaded values when it is read.
        DrawerTest.waitFor("the activity's details", () -> ((CalendarDetailsFragment) main.getSupportFragmentManager()
                .findFragmentByTag("CALENDAR_ACTIVITY_DETAILS")).adapter.activityModel != null);
        return rows(thread).get(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aDaysActivityOpensAndReportsOnThatDay() {
        // The day before today is picked first so the list starts out empty. The second pick then
        // has to replace what the list shows, not just fill it for the first time.
        ReportsTest.adaWithActivity(this, "Walk");
        MainActivity main = startMain();
        DrawerTest.open(main, R.id.calendar);
        CalendarView calendar = DrawerTest.screen(main, "CALENDAR").findViewById(R.id.cal_view);
        pick(calendar, LocalDate.now().minusDays(1));
        View list = DrawerTest.screen(main, "CALENDAR_LISTING");
        DrawerTest.waitFor("the empty day", () -> list.findViewById(R.id.img_no_activities).getVisibility() == View.VISIBLE);
        // A day picked while the list shows is handed to the list, which shows that day's activities.
        pick(calendar, LocalDate.now());
        RecyclerView day = list.findViewById(R.id.recycler_view);
        DrawerTest.waitFor("the day's activities", () -> day.getAdapter().getItemCount() == 1);
        assertEquals("Walk", text(rows(day).get(0), R.id.tv_title));
        View header = open(main, day, 0);
        assertEquals("Walk", text(header, R.id.tv_title));
        assertEquals("Myself", text(header, R.id.tv_created_for));

        // The report's range starts on the picked day; submitting creates the report and shows it.
        header.findViewById(R.id.ll_download).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        assertFalse(((TextView) range.findViewById(R.id.tv_start_date)).getText().toString().isEmpty());
        range.findViewById(R.id.btn_submit).performClick();
        DrawerTest.waitForMessage(main, "Report created successfully");
        // A null field array sends the request with no form fields. The only report the test
        // created is the first entry of the listing.
        JSONObject report = call("/api/reports-listing", token, (String[]) null).optJSONObject("payload")
                .optJSONArray("reports").optJSONObject(0);
        // LocalDate prints as yyyy-MM-dd, so the expected start is the picked day at midnight,
        // such as "...-05 00:00:00" for the 5th.
        assertEquals(LocalDate.now() + " 00:00:00", report.optString("start_date"));
        // The latest dialog is the one the app shows after the submit, and it is checked against
        // the report's server id.
        ReportsTest.checkReportScreen(main, ShadowDialog.getLatestDialog(), report.optString("id"));
    }

    @Test
    public void aDaysCardKeepsNoDatesWhenBoundToAnotherAndTheDetailsShowTheDayOfTheLastChange() throws Exception {
        // The comment is posted three days after the activity, so its last-modified day differs
        // from its creation day and a stale date would be caught.
        String ada = ReportsTest.adaWithActivity(this, "Walk");
        String lastModified = DetailsTest.commentLater(this, ada, "1");
        MainActivity main = startMain();
        RecyclerView day = openDay(main, LocalDate.now());
        DrawerTest.waitFor("the day's activities", () -> day.getAdapter().getItemCount() == 1);
        // A card of the day's list bound to Walk, then to an activity without dates or reminder time.
        ActivityListAdapter adapter = (ActivityListAdapter) day.getAdapter();
        // A fresh view holder is made outside the list's own rows, so binding it does not change
        // what the RecyclerView shows.
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(day, 0);
        adapter.onBindViewHolder(card, 0);
        assertEquals(lastModified, text(card.itemView, R.id.tv_last_modified_at));
        // Only id and title are set. Every date and the reminder time stay unset, which makes this
        // the activity without dates.
        ReminderInfoModel bare = new ReminderInfoModel();
        bare.id = "2";
        bare.title = "Swim";
        // The model is added just for the bind and removed straight after it. The adapter's count
        // therefore matches what the RecyclerView was told again, since no change was announced to
        // it.
        adapter.activities.add(bare);
        adapter.onBindViewHolder(card, 1);
        adapter.activities.remove(bare);
        assertEquals("Swim", text(card.itemView, R.id.tv_title));
        // The empty strings show that the bind cleared the values left by the first activity and
        // did not keep them.
        assertEquals("", text(card.itemView, R.id.tv_created_at));
        assertEquals("", text(card.itemView, R.id.tv_last_modified_at));
        assertEquals("", text(card.itemView, R.id.tv_reminder_at));

        assertEquals(lastModified, text(open(main, day, 0), R.id.tv_last_modified_at));
    }

    @Test
    public void shareAndDeleteFromTheCalendarAndADayWithoutActivities() {
        ReportsTest.adaWithActivity(this, "Walk");
        MainActivity main = startMain();
        View header = open(main, openDay(main, LocalDate.now()), 0);

        header.findViewById(R.id.ll_share).performClick();
        // DrawerTest.screen waits for the share screen, and only after that is the fragment
        // fetched by the same tag.
        DrawerTest.screen(main, "SHARE_ACTIVITY");
        ShareFragment share = (ShareFragment) main.getSupportFragmentManager().findFragmentByTag("SHARE_ACTIVITY");
        // The activity posted in this test is the first on the server. The share screen must carry
        // the same id that the server lookup after the delete uses.
        assertEquals("1", share.activityId);
        main.onBackPressed();
        // The header is fetched again after coming back rather than reused, since the details list
        // can be rebuilt when the screen returns.
        header = details(main);

        header.findViewById(R.id.ll_delete).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the confirm handler and the work it posts before the test
        // waits for the message.
        shadowOf(Looper.getMainLooper()).idle();
        DrawerTest.waitForMessage(main, "Activity deleted successfully");
        // A false status from the details endpoint means the server no longer has the activity.
        assertFalse(call("/api/get-activity-details/1", token, (String[]) null).optBoolean("status"));
        // Back on the day's list, which is now empty.
        View list = DrawerTest.screen(main, "CALENDAR_LISTING");
        DrawerTest.waitFor("the empty day", () -> list.findViewById(R.id.img_no_activities).getVisibility() == View.VISIBLE);
    }

    @Test
    public void onlyTheOwnerSharesOrDeletesAndAtMostFiveContacts() {
        // The second account creates Piano, invites the first account's number, and the first
        // account accepts it with status 1. Piano is therefore shared with her but not owned by
        // her.
        String ada = registerUser("Ada", "ada@example.org", "5551234567");
        String bob = registerUser("Bob", "bob@example.org", "5557654321");
        String id = call("/api/post-activity", bob, "title", "Piano", "created_for", "1", "reminder_at", "09:00",
                "utc_time_for_reminder", "08:00").optJSONObject("payload").optString("activity_id");
        call("/api/send-invitation", bob, "activity_id", id, "phone_number", "5551234567");
        call("/api/action-activity-request", ada, "activity_id", id, "status", "1");
        String mine = call("/api/post-activity", ada, "title", "Walk", "created_for", "1", "reminder_at", "09:00",
                "utc_time_for_reminder", "08:00").optJSONObject("payload").optString("activity_id");
        // Each pass appends i, from 0 to 4, to the same prefix, giving five registered numbers.
        // Inviting all five brings her own activity to the share limit.
        for (int i = 0; i < 5; i++) {
            registerUser("Friend" + i, "friend" + i + "@example.org", "555000000" + i);
            call("/api/send-invitation", ada, "activity_id", mine, "phone_number", "555000000" + i);
        }
        MainActivity main = startMain();

        // Bob's activity, shared with Ada, is listed first: she may neither share nor delete it.
        RecyclerView day = openDay(main, LocalDate.now());
        View header = open(main, day, 0);
        assertEquals("Piano", text(header, R.id.tv_title));
        header.findViewById(R.id.ll_share).performClick();
        assertEquals(main.getString(R.string.You_can_not_share), ShadowToast.getTextOfLatestToast());
        header.findViewById(R.id.ll_delete).performClick();
        assertEquals(main.getString(R.string.You_can_not_delete), ShadowToast.getTextOfLatestToast());

        // Her own activity, already shared with five contacts, can't be shared again.
        main.onBackPressed();
        // The listing is looked up again after going back instead of reusing the earlier
        // RecyclerView. Position 1 is her own activity because Piano is listed first.
        header = open(main, (RecyclerView) DrawerTest.screen(main, "CALENDAR_LISTING").findViewById(R.id.recycler_view), 1);
        assertEquals("Walk", text(header, R.id.tv_title));
        header.findViewById(R.id.ll_share).performClick();
        DrawerTest.waitForMessage(main, main.getString(R.string.Max_share_limit));
        // No share screen was added, so reaching the limit stops the navigation and does more than
        // show a message.
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("SHARE_ACTIVITY"));
    }
}
