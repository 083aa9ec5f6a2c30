/*
 * Static helpers that reformat timestamp strings into hour-minute or day-month text, and build
 * today's date as year-month-day text. Both parsers first set the caller's format to GMT, so that
 * format object stays in GMT after the call. Both return null on null input or on a
 * ParseException, which is only printed.
 */
package app.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateFormatter  {

    public static final String formatTime(String input, SimpleDateFormat inputDateFormat) {
        Log.d("", "formatDate2() is called with input : " + input);
        String output = null;
        if (input != null) {
            try {
                inputDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date date = inputDateFormat.parse(input);
                // The output uses the device's default time zone, so a value parsed as 10:30 GMT
                // prints as "12:30" on a device two hours ahead.
                DateFormat outputDateFormat = new SimpleDateFormat("HH:mm");
                output = outputDateFormat.format(date);
                Log.d("", "output is : " + output);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return output;
    }

    public static final String formatDayMonth(String input, SimpleDateFormat inputDateFormat) {
        String msg = "formatDate3() is called with input : " + input;
        Log.d("", msg);
        String output = null;
        if (input != null) {
            try {
                inputDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date date = inputDateFormat.parse(input);
                // "d" is not zero-padded, and "MMMM" gives the full month name in the default
                // locale.
                DateFormat outputDateFormat = new SimpleDateFormat("d MMMM");
                output = outputDateFormat.format(date);
                Log.d("", "output is : " + output);
            } catch (ParseException ex) {
                Log.d("", "ex is : " + ex);
                ex.printStackTrace();
            }
        }
        return output;
    }

    public static final String getTodayDateString() {
        String msg = "getTodayDateString() is called";
        Log.d("", msg);

        Calendar cal = Calendar.getInstance();
        Log.d("", "calIns date is : " + cal.getTimeInMillis());

        // Calendar.MONTH is zero-based
        String monthTwoDigit = String.format("%02d", cal.get(Calendar.MONTH) + 1);

        // Only the month is padded: month index 2 becomes "03", while a day of 5 is appended as
        // "5".
        String date = cal.get(Calendar.YEAR) + "-" + monthTwoDigit + "-" + cal.get(Calendar.DAY_OF_MONTH);

        Log.d("", "date is : " + date);

        return date;
    }
}
