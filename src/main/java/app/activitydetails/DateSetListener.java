/*
 * Turns a date chosen in a DatePickerDialog into a long display string and a year-month-day
 * string, and passes both to the callback, display string first.
 */
package app.activitydetails;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import kotlin.jvm.functions.Function2;

/**
 * Reformats a picked date into a display string and a year-month-day string.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Function2 callback;

    public DateSetListener(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int monthIndex, int dayOfMonth) {
        // DatePicker months run from 0 to 11, so one is added to get the calendar month.
        int month = monthIndex + 1;
        String day = String.format("%02d", dayOfMonth);
        // Only the day is zero-padded: month 3 and day 5 give "3 05" here and "3-05" at the end of
        // the sent string.
        String inputDateString = year + " " + month + " " + day;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyy MM dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM, yyyy");
        String dateToShow;
        try {
            // Prints a two-digit day, the full month name in the default locale, and the year. On
            // a parse failure the display text is null, but the callback still runs.
            dateToShow = outputFormat.format(inputFormat.parse(inputDateString));
        } catch (ParseException e) {
            e.printStackTrace();
            dateToShow = null;
        }
        String dayToSend = String.format("%02d", dayOfMonth);
        // The sent string is built from the raw numbers, so it does not depend on the parse
        // succeeding.
        callback.invoke(dateToShow, year + "-" + month + "-" + dayToSend);
    }
}
