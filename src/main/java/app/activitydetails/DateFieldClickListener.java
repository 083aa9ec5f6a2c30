/*
 * Handles a tap on the end-date field of a date range dialog. It refuses until a start date is
 * set, then parses that start date and opens the host's date picker through
 * ActivityDetailsAdapter.showDatePickerDialog, passing the start time in milliseconds and a
 * callback. The callback stores the picked value in endDateHolder and shows the display text in
 * dateTextView. The two holders are mutable Ref.ObjectRef cells, so any object handed the same
 * cells, such as a DateRangeSubmitListener, sees the end date written here.
 */
package app.activitydetails;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentatro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Handles click events for date fields within the date range dialog.
 */
public final class DateFieldClickListener implements View.OnClickListener {
    public final ActivityDetailsAdapter host;
    public final Ref.ObjectRef startDateHolder;
    public final Ref.ObjectRef endDateHolder;
    public final TextView dateTextView;

    public DateFieldClickListener(ActivityDetailsAdapter host,
                                  Ref.ObjectRef startDateHolder,
                                  Ref.ObjectRef endDateHolder,
                                  TextView dateTextView) {
        this.host = host;
        this.startDateHolder = startDateHolder;
        this.endDateHolder = endDateHolder;
        this.dateTextView = dateTextView;
    }

    @Override
    public final void onClick(View view) {
        // TextUtils.isEmpty is true for both null and "", so either one gives the prompt and opens
        // no picker.
        if (TextUtils.isEmpty((String) startDateHolder.element)) {
            Toast.makeText(host.context,
                    host.context.getString(R.string.Please_select_start_date),
                    Toast.LENGTH_SHORT).show();
        } else {
            String startDateString = (String) startDateHolder.element;
            // The stored start date must be in yyyy-MM-dd form. If it fails to parse,
            // startTimeMillis stays null and no picker is shown.
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            Long startTimeMillis = null;
            try {
                // No zone is set, so the date is read at local midnight and the millisecond value
                // is the start of that day in the device's zone.
                date = inputDateFormat.parse(startDateString);
                if (date != null) {
                    startTimeMillis = date.getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startTimeMillis != null) {
                long minTimeMillis = startTimeMillis;
                ActivityDetailsAdapter.showDatePickerDialog(
                        host,
                        minTimeMillis,
                        new Function2<String, String, Unit>() {
                            @Override
                            public Unit invoke(String dateToShow, String dateStringToSend) {
                                Intrinsics.checkNotNullParameter(dateStringToSend, "dateStringToSend");
                                endDateHolder.element = dateStringToSend;
                                // When the field is null, the holder is still updated.
                                if (dateTextView != null) {
                                    dateTextView.setText(dateToShow);
                                }
                                return Unit.INSTANCE;
                            }
                        });
            }
        }
    }
}
