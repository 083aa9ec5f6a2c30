package app.activitydetails;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentatro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles click events for date fields within the date range dialog.
 */
public final class DateFieldClickListener implements View.OnClickListener {
    public final ActivityDetailsAdapter host;
    public final p.m.b.h startDateHolder;
    public final p.m.b.h endDateHolder;
    public final TextView dateTextView;

    public DateFieldClickListener(ActivityDetailsAdapter host,
                                  p.m.b.h startDateHolder,
                                  p.m.b.h endDateHolder,
                                  TextView dateTextView) {
        this.host = host;
        this.startDateHolder = startDateHolder;
        this.endDateHolder = endDateHolder;
        this.dateTextView = dateTextView;
    }

    /**
     * The end-date picker opens only after a start date has been chosen. Without one, a toast asks
     * for the start date first and nothing else happens.
     */
    @Override
    public final void onClick(View view) {
        if (TextUtils.isEmpty((String) startDateHolder.b)) {
            Toast.makeText(host.context,
                    host.context.getString(R.string.Please_select_start_date),
                    Toast.LENGTH_SHORT).show();
        } else {
            String startDateString = (String) startDateHolder.b;
            // The stored start date must be in yyyy-MM-dd form. If it fails to parse,
            // startTimePlusDelta stays null and no picker is shown.
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            Long startTimePlusDelta = null;
            try {
                date = inputDateFormat.parse(startDateString);
                if (date != null) {
                    startTimePlusDelta = date.getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (startTimePlusDelta != null) {
                // No offset is added, so the picker receives the start instant itself in epoch
                // milliseconds.
                long endTimePlusDelta = startTimePlusDelta;
                ActivityDetailsAdapter.showDatePickerDialog(
                        host,
                        endTimePlusDelta,
                        new p.m.a.c_2<String, String, p.i>() {
                            @Override
                            public p.i a(String date, String dateStringToSend) {
                                p.m.b.d.f(dateStringToSend, "dateStringToSend");
                                // The value to send is stored apart from the display text, and
                                // only the display text goes into dateTextView.
                                endDateHolder.b = dateStringToSend;
                                if (dateTextView != null) {
                                    dateTextView.setText(date);
                                }
                                return p.i.a;
                            }
                        });
            }
        }
    }
}
