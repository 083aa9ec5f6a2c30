/*
 * Reacts to a date chosen in the calendar by showing the activity list for that date. If the frame
 * container holds no CalendarListFragment, a new one is built with the date, a loading callback
 * and a details click listener, then navigated to. Otherwise the shown fragment gets the new date
 * and listener and refetches at once. Both paths reset the title bar, then set the icon frame's
 * subtitle to the date reformatted from yyyy-MM-dd to dd MMM yyyy.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import app.reports.CalendarFetchRunnable;
import app.reports.CalendarListFragment;

import com.fentatro.MainActivity;
import com.fentatro.R;
import com.fentatro.views.IconFrame;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DateSelectedCallback extends Lambda<Unit> implements Function1<String, Unit> {
    public final MainActivity activity;

    public DateSelectedCallback(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(String date) {
        String outputPattern;
        SimpleDateFormat inputDateFormat;
        IconFrame iconFrame;
        // Throws on a null date before any fragment work is done.
        Intrinsics.checkNotNullParameter(date, "date");
        MainActivity mainActivity = this.activity;
        Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Stays null if parsing fails, and the subtitle is then set to null.
        String subTitle = null;
        // An existing CalendarListFragment is kept: it is handed the new date and reloads.
        if (fragment == null || !(fragment instanceof CalendarListFragment)) {
            MainLoadingCallback mainLoadingCallback = new MainLoadingCallback(mainActivity);
            CalendarDetailsCallback calendarDetailsCallback = new CalendarDetailsCallback(mainActivity, date);
            Intrinsics.checkNotNullParameter(calendarDetailsCallback, "itemClickListener");
            CalendarListFragment calendarListFragment = new CalendarListFragment();
            calendarListFragment.loadingCallback = mainLoadingCallback;
            calendarListFragment.selectedDate = date;
            calendarListFragment.itemClickListener = calendarDetailsCallback;
            this.activity.navigateTo(calendarListFragment, "CALENDAR_LISTING", true);
            mainActivity.updateUi(true, mainActivity.getString(R.string.title_calendar_act_listing), false, false, true);
            // Without an icon frame there is nowhere to show the subtitle, so no date formatting
            // happens.
            iconFrame = this.activity.getIconFrame();
            if (iconFrame != null) {
                inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Intrinsics.checkNotNullParameter(inputDateFormat, "inputDateFormat");
                outputPattern = "dd MMM yyyy";
            } else {
                return Unit.INSTANCE;
            }
        } else {
            // The rows of the shown list open their details with the new date too.
            CalendarListFragment listFragment = (CalendarListFragment) fragment;
            CalendarDetailsCallback dateClickListener = new CalendarDetailsCallback(this.activity, date);
            listFragment.selectedDate = date;
            listFragment.itemClickListener = dateClickListener;
            // Before the adapter exists, only itemClickListener is set, and the fragment's own
            // setup is left to use it.
            if (listFragment.adapter != null) {
                listFragment.adapter.onItemClick = dateClickListener;
            }
            // run() is called directly, so the fetch starts synchronously on the calling thread
            // instead of being posted.
            new CalendarFetchRunnable(listFragment).run();
            mainActivity.updateUi(true, mainActivity.getString(R.string.title_calendar_act_listing), false, false, true);
            iconFrame = this.activity.getIconFrame();
            if (iconFrame != null) {
                inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Intrinsics.checkNotNullParameter(inputDateFormat, "inputDateFormat");
                outputPattern = "dd MMM yyyy";
            } else {
                return Unit.INSTANCE;
            }
        }
        // SimpleDateFormat uses the default locale, so the month abbreviation follows the device
        // language.
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(outputPattern);
        try {
            subTitle = outputDateFormat.format(inputDateFormat.parse(date));
        } catch (ParseException e) {
            // A date not in yyyy-MM-dd form is only logged; the callback still completes.
            e.printStackTrace();
        }
        iconFrame.setSubTitle(subTitle);
        return Unit.INSTANCE;
    }
}
