/*
 * Drives the post-activity dialog from the empty home screen. openForm taps the tutorial button
 * and waits for the five tracking options, and fill sets an option, a name, a time and notes.
 * Submitting leads first to the calendar permission and account checks, then to a confirmation
 * whose answer decides whether a device-calendar event is written. Permission and device calendars
 * are faked through Robolectric shadows and must be in place before submit, because the form reads
 * them then. Each test checks the home list, the saved activity through ownActivity, and the
 * inserts the content resolver recorded.
 */
package com.fentatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.activity.AccountsDialog;
import app.activity.PostActivityDialog;

/** Job: post an activity from the home screen, with its device-calendar event (jobs-and-api 7). */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest extends AppTestBase {

    /** The device's calendars as the calendar provider lists them: id and account name. */
    private void deviceCalendars(MainActivity main, Object[]... rows) {
        // Any query on the calendars URI returns this cursor until the next call replaces it. With
        // no rows, the device appears to have no calendar.
        RoboCursor cursor = new RoboCursor();
        // Column order is id, account name, display name, owner. Every row passed in must follow
        // it.
        cursor.setColumnNames(Arrays.asList(CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars.OWNER_ACCOUNT));
        cursor.setResults(rows);
        shadowOf(main.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, cursor);
    }

    private static void grantCalendar() {
        // Granting on the application shadow makes both calendar permissions read as granted for
        // the whole app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
    }

    /** Opens the post form from the empty home's tutorial and waits for its options. */
    private PostActivityDialog openForm(MainActivity main) {
        View tutorial = main.findViewById(R.id.img_floating_add_tutorial);
        // Waits until the tutorial view is actually on screen before clicking it.
        waitUntil("the tutorial", () -> tutorial.isShown());
        tutorial.performClick();
        // The click opens the form synchronously, so the latest dialog is the form.
        PostActivityDialog form = (PostActivityDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = form.findViewById(R.id.spinner_tracking_options);
        // The options fill in asynchronously. Five entries marks that the list has fully arrived.
        waitUntil("the activity options", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 5);
        return form;
    }

    private static EditText field(Dialog form, int frameId) {
        // Each input frame includes the same inner layout, so et_text is looked up inside the
        // given frame to get the right field.
        return form.findViewById(frameId).findViewById(R.id.et_text);
    }

    private static void pickTime(Dialog form, int hour, int minute) {
        form.findViewById(R.id.tv_time_string).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button delivers the time to the form's own listener,
        // just as a user's pick would.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Fills the form: option "My child", a name, 09:30 and notes. */
    private void fill(PostActivityDialog form, String name) {
        Spinner spinner = form.findViewById(R.id.spinner_tracking_options);
        assertEquals("My child", spinner.getAdapter().getItem(1));
        spinner.setSelection(1);
        // selectedIndex is updated by the spinner's selection listener, which runs after
        // setSelection returns; hence the wait.
        waitUntil("the chosen option", () -> form.selectedIndex == 1);
        field(form, R.id.included_layout_act_name).setText(name);
        pickTime(form, 9, 30);
        // 9 and 30 are shown zero-padded as 09:30 with an Hrs suffix.
        assertEquals("09:30 Hrs", ((TextView) form.findViewById(R.id.tv_time_string)).getText().toString());
        field(form, R.id.included_layout_act_notes).setText("Before school");
    }

    private static TextView card(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // While the list is hidden the method returns null, so callers keep polling instead of
        // matching a stale view.
        if (list.getVisibility() != View.VISIBLE) {
            return null;
        }
        View card = DetailsTest.card(list, title);
        return card == null ? null : card.findViewById(R.id.tv_title);
    }

    private JSONObject ownActivity(int index) {
        // Index 0 is the first activity listed. Past the end of the array optJSONObject returns
        // null, which the validation test uses to prove nothing was saved.
        return call("/api/get-activities/1", token, (String[]) null).optJSONObject("payload")
                .optJSONArray("activities").optJSONObject(index);
    }

    @Test
    public void postingAnActivityAddsItToTheListAndADailyCalendarEvent() {
        MainActivity main = startMain();
        grantCalendar();
        // A single calendar with id 7 means no account choice is offered, and the event lands in
        // that calendar.
        deviceCalendars(main, new Object[] {7L, "ada@example.org", "Ada", "ada@example.org"});
        PostActivityDialog form = openForm(main);
        fill(form, "Homework");
        form.findViewById(R.id.btn_submit).performClick();

        // Submit opens this confirmation only after the form has passed validation and the
        // calendar checks.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.Do_you_wish_to_create), shadowOf(ask).getMessage().toString());
        // Yes posts the activity and also writes the calendar event.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the new activity on the home list", () -> card(main, "Homework") != null);
        // The form has closed by the time the new card appears.
        assertFalse(form.isShowing());
        assertEquals("Activity posted successfully", ShadowToast.getTextOfLatestToast());
        View row = (View) card(main, "Homework").getParent();
        assertEquals("My child", ((TextView) row.findViewById(R.id.tv_created_for)).getText().toString());
        assertEquals("09:30 Hrs", ((TextView) row.findViewById(R.id.tv_reminder_at)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_floating_add).getVisibility());
        JSONObject saved = ownActivity(0);
        assertEquals("Before school", saved.optString("additional_notes"));

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(main.getContentResolver()).getInsertStatements();
        // Exactly two inserts in this order: the event first, then its reminder.
        assertEquals(2, inserts.size());
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
        ContentValues event = inserts.get(0).getContentValues();
        assertEquals("Homework", event.getAsString("title"));
        assertEquals("Before school", event.getAsString("description"));
        // The event repeats daily, and its calendar_id is the id from the faked calendar row.
        assertEquals("FREQ=DAILY", event.getAsString("rrule"));
        assertEquals(Long.valueOf(7), event.getAsLong("calendar_id"));
        assertEquals(CalendarContract.Reminders.CONTENT_URI, inserts.get(1).getUri());
        ContentValues reminder = inserts.get(1).getContentValues();
        // The reminder fires 10 minutes ahead, and its event_id ties it to the event inserted just
        // before it.
        assertEquals(Integer.valueOf(10), reminder.getAsInteger("minutes"));
        assertNotNull(reminder.getAsLong("event_id"));
    }

    @Test
    public void theFormCapsItsFieldsAndNamesWhatIsMissing() {
        MainActivity main = startMain();
        grantCalendar();
        deviceCalendars(main, new Object[] {7L, "ada@example.org", "Ada", "ada@example.org"});
        PostActivityDialog form = openForm(main);
        // 600 characters exceed both caps. The field filters cut the name to 50 and the notes to
        // 500, as the next assertions show.
        char[] longText = new char[600];
        Arrays.fill(longText, 'a');
        field(form, R.id.included_layout_act_name).setText(new String(longText));
        field(form, R.id.included_layout_act_notes).setText(new String(longText));
        assertEquals(50, field(form, R.id.included_layout_act_name).getText().length());
        assertEquals(500, field(form, R.id.included_layout_act_notes).getText().length());

        TextView nameError = form.findViewById(R.id.included_layout_act_name).findViewById(R.id.tv_error_text);
        TextView timeError = form.findViewById(R.id.frame_time_picker).findViewById(R.id.tv_error);
        // Held so that assertSame later proves no new confirmation opened while the form was
        // invalid.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // A name of only spaces counts as missing, and so does the unset time.
        field(form, R.id.included_layout_act_name).setText("  ");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(View.VISIBLE, nameError.getVisibility());
        assertEquals(main.getString(R.string.error_activity_name_selection), nameError.getText().toString());
        assertEquals(View.VISIBLE, timeError.getVisibility());
        assertEquals(main.getString(R.string.error_activity_time_selection), timeError.getText().toString());

        // A name alone clears its error; the time is still asked for, and nothing is sent.
        field(form, R.id.included_layout_act_name).setText("   Walk  ");
        // A padded name clears the name error, but the time error alone still blocks the submit.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(View.GONE, nameError.getVisibility());
        assertEquals(View.VISIBLE, timeError.getVisibility());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        // A null first activity proves the server received nothing.
        assertNull(ownActivity(0));

        // With a time it goes through; "No" posts it without a calendar event.
        pickTime(form, 7, 5);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(View.GONE, timeError.getVisibility());
        // No posts the activity without any calendar insert.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("the new activity on the home list", () -> card(main, "Walk") != null);
        // The option was never chosen in this test, so the saved created_for is the spinner's
        // default.
        assertEquals("Myself", ownActivity(0).optString("created_for"));
        // The notes were saved at the 500-character cap.
        assertEquals(500, ownActivity(0).optString("additional_notes").length());
        assertTrue(shadowOf(main.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void theCalendarPermissionIsAskedFirstAndAnAccountIsChosenAmongSeveral() {
        MainActivity main = startMain();
        PostActivityDialog form = openForm(main);
        fill(form, "Piano");
        // Without the calendar permissions, submit requests them and stops there; the form stays
        // open.
        form.findViewById(R.id.btn_submit).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The request code and both permission names, in this order, are what the activity asked
        // for.
        assertEquals(191, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
                Arrays.asList(asked.requestedPermissions));
        assertTrue(form.isShowing());

        // With the permission but no calendar on the device, the form says so and stays open.
        grantCalendar();
        // A granted permission with an empty calendars cursor leads to the zero-accounts error.
        deviceCalendars(main);
        form.findViewById(R.id.btn_submit).performClick();
        View decor = form.getWindow().getDecorView();
        // The snackbar is attached to the form's own window and appears asynchronously, so the
        // test waits for its text view to exist.
        waitUntil("the snackbar", () -> decor.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snack = decor.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.error_zero_accounts_available), snack.getText().toString());
        assertTrue(form.isShowing());

        // With two calendars, the next submit offers a choice of account.
        deviceCalendars(main, new Object[] {3L, "ada@work.example", "Work", "ada@work.example"},
                new Object[] {4L, "ada@home.example", "Home", "ada@home.example"});
        form.findViewById(R.id.btn_submit).performClick();
        AccountsDialog accounts = (AccountsDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.Choose_account), ((TextView) accounts.findViewById(R.id.tv_header)).getText().toString());
        ListView rows = accounts.findViewById(R.id.list_view);
        // ListView creates no child rows until it is measured and laid out. The fixed 1080 by 1920
        // size gives it room for both rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Child 1 is the second calendar row.
        TextView home = rows.getChildAt(1).findViewById(R.id.tv_cal_account_name);
        assertEquals("ada@home.example", home.getText().toString());
        // Tapping an account closes the chooser and moves on to the confirmation.
        home.performClick();
        assertFalse(accounts.isShowing());

        // The event goes to the calendar chosen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the new activity on the home list", () -> card(main, "Piano") != null);
        ShadowContentResolver.InsertStatement event = shadowOf(main.getContentResolver()).getInsertStatements().get(0);
        // calendar_id 4 is the calendar on the row that was tapped, not the first one listed.
        assertEquals(Long.valueOf(4), event.getContentValues().getAsLong("calendar_id"));
    }
}
