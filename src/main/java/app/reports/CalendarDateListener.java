/*
 * Turns a day picked in a CalendarView into a text date and hands it to the owning
 * CalendarFragment. It logs the day, the one-based month and the year under the fragment's logTag.
 * It then builds the year, a dash and a two-digit month and day, and passes that string to
 * fragment.onDateChange.
 */
package app.reports;

import android.util.Log;
import android.widget.CalendarView;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

public final class CalendarDateListener implements CalendarView.OnDateChangeListener {
    public final CalendarFragment fragment;

    @Override
    public final void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
        String logTag = fragment.logTag;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("dayOfMonth is : ");
        stringBuilder.append(dayOfMonth);
        Log.d(logTag, stringBuilder.toString());
        logTag = fragment.logTag;
        stringBuilder = new StringBuilder();
        stringBuilder.append("month is : ");
        // CalendarView reports months counting from 0, so 1 is added before logging and
        // formatting; month 0 becomes 1.
        int monthNumber = month + 1;
        stringBuilder.append(monthNumber);
        Log.d(logTag, stringBuilder.toString());
        logTag = fragment.logTag;
        stringBuilder = new StringBuilder();
        stringBuilder.append("year is : ");
        stringBuilder.append(year);
        Log.d(logTag, stringBuilder.toString());
        // %02d pads month and day to two digits, so month 1 with day 5 gives "01-05"; the year is
        // appended unpadded in front.
        String format = String.format("%02d-%02d", Arrays.copyOf(new Object[]{Integer.valueOf(monthNumber), Integer.valueOf(dayOfMonth)}, 2));
        stringBuilder = new StringBuilder();
        stringBuilder.append(year);
        stringBuilder.append('-');
        stringBuilder.append(format);
        String formatted = stringBuilder.toString();
        logTag = fragment.logTag;
        Log.d(logTag, "formatted is :  " + formatted);
        Function1 onDateChange = fragment.onDateChange;
        // With no callback set, the selection is only logged.
        if (onDateChange != null) {
            onDateChange.invoke(formatted);
        }
    }

    public CalendarDateListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }
}
