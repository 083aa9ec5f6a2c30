/*
 * Robolectric tests for reports. One test creates a report from an activity's details through a
 * date-range dialog, one lists, views and deletes reports, and one rebinds a recycled list row.
 * Data is set up through the stub server for a separately registered user before startMain, so the
 * main activity loads it when it starts. The static helpers are reusable steps: adaWithActivity
 * posts an activity and returns that user's token, pickShownDate accepts a date picker's default,
 * and checkReportScreen checks that the report dialog loads the server's report page and that its
 * download button sends the PDF URL to a browser. Assertions check both the UI and the server's
 * reports-listing reply.
 */
package com.fentatro;

import static com.fentatro.DrawerTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import app.activitydetails.ReportsAdapter;
import app.config.AppConfig;
import app.model.ReportInfoModel;
import app.reports.DetailsFragment;

/** Jobs: a report for a date range from an activity; the reports list, view and delete (jobs-and-api 17, 23). */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends AppTestBase {

    /** Ada, registered before startMain, posts an activity; returns her token. */
    static String adaWithActivity(AppTestBase test, String title) {
        // registerUser returns the new user's token. Later calls such as create-report must be
        // made with this token, which is why it is returned.
        String ada = test.registerUser("Ada", "ada@example.org", "5551234567");
        test.call("/api/post-activity", ada, "title", title, "created_for", "1", "reminder_at", "09:00",
                "utc_time_for_reminder", "08:00");
        return ada;
    }

    /** Taps the OK of the date picker that is showing (it opens on today). */
    static void pickShownDate() {
        // The latest dialog must be a DatePickerDialog or the cast throws. Accepting it without
        // changing anything picks the date it opened on, which is today.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs the date listener's posted work, so the chosen date's text is set before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The report screen (a dialog) shows the server's report page and offers its PDF in the browser. */
    static void checkReportScreen(MainActivity main, Dialog report, String id) {
        WebView page = report.findViewById(R.id.web_view);
        // getLastLoadedUrl records the last loadUrl on the web view; the id is the report's server
        // id.
        assertEquals(AppConfig.serverUrl + "/admin/view-report/" + id, shadowOf(page).getLastLoadedUrl());
        report.findViewById(R.id.btn_download).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue. It returns null if
        // the button started nothing, so the next line would throw.
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(AppConfig.serverUrl + "/ActivityController/generatePdf/" + id, pdf.getDataString());
    }

    @Test
    public void reportForADateRangeFromAnActivityThenItsPdf() {
        adaWithActivity(this, "Walk");
        MainActivity main = startMain();
        RecyclerView home = DrawerTest.screen(main, "ACTIVITY_LIST").findViewById(R.id.recycler_view);
        DrawerTest.waitFor("the home list", () -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0);
        // Tapping the first home row opens that activity's details screen.
        rows(home).get(0).findViewById(R.id.root_parent).performClick();
        DrawerTest.screen(main, "ACTIVITY_DETAILS");
        DetailsFragment details = (DetailsFragment) main.getSupportFragmentManager().findFragmentByTag("ACTIVITY_DETAILS");
        // The detail rows are built from activityModel, so the download row exists only after it
        // has loaded.
        DrawerTest.waitFor("the activity's details", () -> details.messageAdapter.activityModel != null);
        // The download control on the first detail row opens the date-range dialog.
        rows(details.getView().findViewById(R.id.recycler_view)).get(0).findViewById(R.id.ll_download).performClick();
        Dialog range = ShadowDialog.getLatestDialog();

        // Both dates are needed, and the end date only after the start date.
        range.findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.Start_date_or_end_date), ShadowToast.getTextOfLatestToast());
        range.findViewById(R.id.ll_end_date).performClick();
        assertEquals(main.getString(R.string.Please_select_start_date), ShadowToast.getTextOfLatestToast());

        range.findViewById(R.id.ll_start_date).performClick();
        // Both pickers accept today, so start and end are the same day, which the dialog accepts.
        pickShownDate();
        range.findViewById(R.id.ll_end_date).performClick();
        pickShownDate();
        assertTrue(((TextView) range.findViewById(R.id.tv_end_date)).getText().length() > 0);
        range.findViewById(R.id.btn_submit).performClick();
        DrawerTest.waitForMessage(main, "Report created successfully");
        JSONObject report = call("/api/reports-listing", token, (String[]) null).optJSONObject("payload")
                .optJSONArray("reports").optJSONObject(0);
        // The server stores each date as an ISO year-month-day string followed by a midnight time.
        String today = LocalDate.now() + " 00:00:00";
        assertEquals("Walk", report.optString("title"));
        assertEquals(today, report.optString("start_date"));
        assertEquals(today, report.optString("end_date"));
        // After a successful submit the report dialog is the latest dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        checkReportScreen(main, shown, report.optString("id"));

        // The check mark closes the report and opens the reports list, which holds it.
        shown.findViewById(R.id.img_check_icon).performClick();
        assertFalse(shown.isShowing());
        RecyclerView list = DrawerTest.screen(main, "REPORTS").findViewById(R.id.recycler_view);
        DrawerTest.waitFor("the reports", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = rows(list).get(0);
        assertEquals("Walk", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The list formats dates in the default locale as day, short month and year. contains()
        // allows other text around the date in the same view.
        String day = new SimpleDateFormat("dd MMM, yyyy").format(new Date());
        assertTrue(((TextView) row.findViewById(R.id.tv_act_start_time)).getText().toString().contains(day));
        assertTrue(((TextView) row.findViewById(R.id.tv_act_end_time)).getText().toString().contains(day));
    }

    @Test
    public void reportsListViewAndDelete() {
        String ada = adaWithActivity(this, "Walk");
        call("/api/post-activity", ada, "title", "Piano", "created_for", "1", "reminder_at", "09:00",
                "utc_time_for_reminder", "08:00");
        String today = LocalDate.now().toString();
        // Ids 1 and 2 refer to the two activities posted just before, in order.
        call("/api/create-report", ada, "activity_id", "1", "start_date", today, "end_date", today);
        call("/api/create-report", ada, "activity_id", "2", "start_date", today, "end_date", today);
        MainActivity main = startMain();
        DrawerTest.open(main, R.id.reports);
        RecyclerView list = DrawerTest.screen(main, "REPORTS").findViewById(R.id.recycler_view);
        DrawerTest.waitFor("the reports", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        List<View> shown = rows(list);
        // The report created second is listed first.
        assertEquals("Piano", ((TextView) shown.get(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Walk", ((TextView) shown.get(1).findViewById(R.id.tv_title)).getText().toString());

        shown.get(1).findViewById(R.id.root_parent).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Row 1 is the Walk report, whose id is 1.
        checkReportScreen(main, report, "1");
        // The nav icon only dismisses the dialog.
        report.findViewById(R.id.img_nav_icon).performClick();
        assertFalse(report.isShowing());

        // Delete asks first; "Yes" deletes and the list reloads.
        shown.get(0).findViewById(R.id.img_delete).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DrawerTest.waitForMessage(main, "Report deleted successfully");
        DrawerTest.waitFor("the reloaded list", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Walk", ((TextView) rows(list).get(0).findViewById(R.id.tv_title)).getText().toString());
        // The server also holds only one report now, not just the reloaded list.
        assertEquals(1, call("/api/reports-listing", token, (String[]) null).optJSONObject("payload")
                .optJSONArray("reports").length());
    }

    @Test
    public void aReusedRowShowsNoDatesOfTheReportBefore() throws Exception {
        String ada = adaWithActivity(this, "Walk");
        String today = LocalDate.now().toString();
        call("/api/create-report", ada, "activity_id", "1", "start_date", today, "end_date", today);
        MainActivity main = startMain();
        DrawerTest.open(main, R.id.reports);
        RecyclerView list = DrawerTest.screen(main, "REPORTS").findViewById(R.id.recycler_view);
        DrawerTest.waitFor("the reports", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = rows(list).get(0);
        // The real report fills tv_created_at, so the row starts with date text that could be left
        // stale.
        assertTrue(((TextView) row.findViewById(R.id.tv_created_at)).getText().length() > 0);

        // A report that came without its dates, bound into the same row.
        ReportsAdapter adapter = (ReportsAdapter) list.getAdapter();
        // The JSON has no date fields. It is added at position 1 but bound into the row holder of
        // position 0, which still shows Walk's dates.
        adapter.items.add(new ReportInfoModel(new JSONObject("{\"id\": \"9\", \"title\": \"Swim\"}")));
        // onBindViewHolder is called directly, without notifying the adapter, so only the binding
        // code runs on the reused row.
        adapter.onBindViewHolder(list.getChildViewHolder(row), 1);
        assertEquals("Swim", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        for (int id : new int[] {R.id.tv_created_at, R.id.tv_act_start_time, R.id.tv_act_end_time}) {
            // Each date view must be cleared, not left holding the previous report's text.
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
        }
    }
}
