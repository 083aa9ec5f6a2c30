/*
 * Validates the entry form when its view is clicked and, once the inputs pass and calendar
 * permissions are held, creates the entry in a calendar on the device. onClick clears earlier
 * errors on the four frames, reads the selected option, name, reminder times, start time and
 * description, and marks every invalid field. Valid input is captured in a CalendarLoader, which
 * queries the device calendars and then either reports that there are none, uses the only one, or
 * opens AccountsDialog. Each creating path ends in PostActivityDialog.confirmCreate with a
 * DismissAction as its completion step.
 */
package app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.model.AvailableAccountsData;
import app.model.RecordEntry;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;
import com.fentatro.views.DropDownFrame;
import com.fentatro.views.EditTextFrame;
import com.fentatro.views.TimePickerFrame;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SaveActivityClickListener implements View.OnClickListener {
    // Reads the device calendars and lets the user pick the one the entry is saved to.
    final class CalendarLoader extends Lambda<Unit> implements Function0<Unit> {

        @Override
        public final Unit invoke() {
            PostActivityDialog dialog = listener.parent.dialog;

            // Bundles the validated inputs into the entry that each creating path below hands to
            // confirmCreate.
            RecordEntry recordEntry = new RecordEntry(name, optionId ,reminderTime, utcReminderTime, startMillis, description);

            DismissAction dismissAction = new DismissAction(CalendarLoader.this);

            int accountIndex = PostActivityDialog.initialIndex;

            Objects.requireNonNull(dialog);
            ArrayList<AvailableAccountsData> list = new ArrayList<>();
            Uri calendars = CalendarContract.Calendars.CONTENT_URI;
            ContentResolver contentResolver = dialog.activity.getContentResolver();

            // The query passes no selection and no sort order, so every calendar the provider
            // exposes is listed, in provider order.
            Cursor cursor = contentResolver != null ? contentResolver.query(calendars,
                    dialog.calendarProjection, null, null,
                    null) : null;
            // A null cursor skips everything: no message and no dialog.
            if (cursor != null) {
                for (String column : cursor.getColumnNames()) {
                }
                StringBuilder result = new StringBuilder();

                while(cursor.moveToNext()) {

                    // Columns are read by position, so indexes 0 to 3 must match the order of
                    // dialog.calendarProjection.
                    long calID = cursor.getLong(0);
                    String calAccName = cursor.getString(1);
                    String displayName = cursor.getString(2);
                    String calOwnAccName = cursor.getString(3);
                    // Kotlin's null check throws NullPointerException if a calendar has a null
                    // account name, which stops the loop.
                    Intrinsics.checkNotNullExpressionValue(calAccName, "calAccName");

                    list.add(new AvailableAccountsData(calID, calAccName));


                    result.append(
                            "Calendar id : " + calID + " \nAccount Name : " + calAccName
                                    + "\nDisplay Name : " + displayName + "\nOwner Acc Name : "
                                    + calOwnAccName + "\n\n") ;


                    Intrinsics.checkNotNullExpressionValue(result, "result.append(\"Calendar \u2026me : $calOwnAccName\\n\\n\")");
                }

                int calendarCount;
                cursor.close();

                calendarCount = list.size();
                // The count decides the path: 0 calendars shows an error snackbar, 1 is used
                // directly without asking, and for example 3 opens AccountsDialog so the user can
                // pick among them.
                if (calendarCount == 0) {
                    String message = dialog.activity.getString(R.string.error_zero_accounts_available);

                    Snackbar snackbar = Snackbar.make(dialog.findViewById(R.id.frame_home), message, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else if (calendarCount == 1) {
                    long calId = list.get(0).calId;
                    dialog.confirmCreate(calId, recordEntry, dismissAction);
                } else {
                    Activity context = dialog.activity;
                    // The chosen id reaches confirmCreate through CalendarChoiceListener, with the
                    // same entry and dismiss action as the single-calendar path.
                    Function1 onAccountSelected = new CalendarChoiceListener(dialog, recordEntry, dismissAction);

                    Intrinsics.checkNotNullParameter(context, "ctx");

                    Intrinsics.checkNotNullParameter(list, "list");
                    Intrinsics.checkNotNullParameter(onAccountSelected, "listener");

                    AccountsDialog accountsDialog = new AccountsDialog(context);

                    // Both must be set before show(), because AccountsDialog reads them in
                    // onCreate.
                    accountsDialog.accounts = list;
                    accountsDialog.onAccountSelected = onAccountSelected;

                    // Creation continues only from AccountsDialog's selection callback.
                    accountsDialog.show();
                }
            }
            return Unit.INSTANCE;
        }

        CalendarLoader(String name, Integer optionId, String reminderTime, String utcReminderTime, Long startMillis, String description) {
            super(0);
            // Keeps the outer listener so DismissAction can reach the dialog through
            // listener.parent.dialog.
            this.listener = SaveActivityClickListener.this;
            this.name = name;
            this.optionId = optionId;
            this.reminderTime = reminderTime;
            this.utcReminderTime = utcReminderTime;
            this.startMillis = startMillis;
            this.description = description;
        }

        final SaveActivityClickListener listener;
        private final String name;
        private final Integer optionId;
        private final String reminderTime;
        private final String utcReminderTime;
        private final Long startMillis;
        private final String description;
    }

    @Override
    final public void onClick(View view) {
        // Clears errors left by an earlier click, so only this click's failures are shown.
        if(optionsFrame != null){

            TextView optionsError = (TextView) optionsFrame.getCachedView(R.id.tv_error);
            if(optionsError != null)
                optionsError.setText("");
            TextView optionsErrorView = (TextView) optionsFrame.getCachedView(R.id.tv_error);
            if(optionsErrorView != null)
                optionsErrorView.setVisibility(View.GONE);
        }
        if(nameFrame != null){
            nameFrame.clearError();
        }
        if(timeFrame != null){
            // Logs under the time frame's tag, then blanks and hides its error view.
            String logTag = timeFrame.logTag;
            String  msg =  ("hideError() is called");
            Intrinsics.checkNotNullParameter(logTag, "key");
            Intrinsics.checkNotNullParameter(msg, "msg");
            Log.d(logTag, msg);


            TextView timeError = (TextView) timeFrame.getCachedView(R.id.tv_error);
            if(timeError != null)
                timeError.setText("");
            TextView timeErrorView = (TextView) timeFrame.getCachedView(R.id.tv_error);
            if(timeErrorView != null)
                timeErrorView.setVisibility(View.GONE);
        }
        if(descriptionFrame != null){
            descriptionFrame.clearError();
        }

        PostActivityDialog dialog = parent.dialog;
        // Assumes options has been filled and selectedIndex points into it; an index outside the
        // list throws before any validation runs.
        int optionId =  dialog.options.get( dialog.selectedIndex ).optionId;

        String name;
        if(nameFrame != null)
             name = nameFrame.getText();
        else name = null;

        // The same picker is formatted twice, with false and with true, to fill reminderTime and
        // utcReminderTime.
        String reminderTime;
        if(timeFrame != null)
         reminderTime = timeFrame.formatTime(false);
        else  reminderTime = null;

        String utcReminderTime;
        if(timeFrame != null)
         utcReminderTime = timeFrame.formatTime(true);
        else utcReminderTime = null;

        Long startMillis;
        if(timeFrame != null)
         startMillis = timeFrame.getStartMillis();
        else startMillis = null;

        String description;
        if(descriptionFrame != null)
            description = descriptionFrame.getText();
        else description = null;

        // The checks below do not return early, so every invalid field gets its error in one pass;
        // a later check can only turn valid to false.
        boolean valid;

        // valid starts from the name check alone. For example, an empty name with a chosen time
        // leaves valid false from here while the time checks pass, so only the name error shows.
        if (name == null || name.length() == 0) {
            if(nameFrame != null){
                String errorText = dialog.activity.getString(R.string.error_activity_name_selection);
                Intrinsics.checkNotNullExpressionValue(errorText, "act.getString(R.string.e\u2026_activity_name_selection)");
                nameFrame.setError(errorText);
            }
            valid = false;
        }
        else valid = true;

        if (reminderTime == null || reminderTime.length() == 0) {
            if(timeFrame != null)
            {
                String errorText = dialog.activity.getString(R.string.error_activity_time_selection);
                Intrinsics.checkNotNullExpressionValue(errorText, "act.getString(R.string.e\u2026_activity_time_selection)");
                timeFrame.setError(errorText);
            }
            valid = false;
        }

        // The time checks overlap: a missing time can set the same error text on the time frame up
        // to three times.
        if (utcReminderTime == null || utcReminderTime.length() == 0) {
            if(timeFrame != null)
            {
                String errorText = dialog.activity.getString(R.string.error_activity_time_selection);
                Intrinsics.checkNotNullExpressionValue(errorText, "act.getString(R.string.e\u2026_activity_time_selection)");
                timeFrame.setError(errorText);
            }
            valid = false;
        }

        if (startMillis == null) {
            if(timeFrame != null)
            {
                String errorText = dialog.activity.getString(R.string.error_activity_time_selection);
                Intrinsics.checkNotNullExpressionValue(errorText, "act.getString(R.string.e\u2026_activity_time_selection)");
                timeFrame.setError(errorText);
            }
            valid = false;
        }

        if (!valid) {
            return;
        }

        // The loader holds the validated values and does the calendar work only when it is
        // invoked.
        Function0 loader = new CalendarLoader(name, optionId, reminderTime, utcReminderTime, startMillis, description);

        // Calendar access needs both permissions; otherwise they are requested first.
        int readPermission = ContextCompat.checkSelfPermission(dialog.activity, Manifest.permission.READ_CALENDAR);
        if (readPermission != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(dialog.activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // When either permission is missing, only the request is made and this click ends
            // without saving; the loader built above is dropped.
            ActivityCompat.requestPermissions(dialog.activity, dialog.calendarPermissions, dialog.permissionRequestCode);

        } else
            loader.invoke();
    }

    public SaveActivityClickListener(PostActivityDialog.ViewSetup viewSetup, DropDownFrame optionsFrame, EditTextFrame nameFrame, TimePickerFrame timeFrame, EditTextFrame descriptionFrame) {
        this.parent = viewSetup;
        this.optionsFrame = optionsFrame;
        this.nameFrame = nameFrame;
        this.timeFrame = timeFrame;
        this.descriptionFrame = descriptionFrame;
    }

    /**
     * Source of the PostActivityDialog used for options, strings, permissions and the calendar
     * flow.
     */
    public final PostActivityDialog.ViewSetup parent;
    /**
     * Any frame may be null; clearing, reading and showing errors for it are then skipped, and its
     * value counts as missing.
     */
    public final DropDownFrame optionsFrame;
    public final EditTextFrame nameFrame;
    public final TimePickerFrame timeFrame;
    public final EditTextFrame descriptionFrame;

}
