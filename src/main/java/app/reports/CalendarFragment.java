/*
 * Shows a CalendarView that cannot go past the current moment and hands date changes to
 * CalendarDateListener. onViewCreated resolves the calendar through a lazily built id-to-view
 * cache, sets the maximum date, then attaches the listener. onDestroyView clears that cache.
 */
package app.reports;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import androidx.fragment.app.Fragment;

import com.fentatro.R;

import java.util.Calendar;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CalendarFragment extends Fragment {
    public String logTag = "#mainCalActScreen";
    public CalendarView calendarView;
    public Function1<? super String, Unit> onDateChange;
    /**
     * Holds the looked-up calendar view by id. A null entry is treated as a miss and looked up
     * again.
     */
    public HashMap viewCache;

    public CalendarFragment() {
    }

    // Drops the cached view lookups.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewMap = this.viewCache;
        if(viewMap != null) {
            viewMap.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.layout_calendar_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View calView = (View)this.viewCache.get(R.id.cal_view);
        // If the fragment has no view yet, calendarView stays null and both setup steps below are
        // skipped.
        if(calView == null) {
            View rootView = this.getView();
            if(rootView == null) {
                calView = null;
            } else {
                calView = rootView.findViewById(R.id.cal_view);
                this.viewCache.put(R.id.cal_view, calView);
            }
        }

        this.calendarView = (CalendarView)calView;
        // Holds the current time in the default time zone, so the limit is this exact moment
        // rather than the end of the day.
        Calendar calInst = Calendar.getInstance();
        // Dates after today cannot be picked.
        CalendarView maxDateView = this.calendarView;
        if(maxDateView != null) {
            Intrinsics.checkNotNullExpressionValue(calInst, "calInst");
            maxDateView.setMaxDate(calInst.getTimeInMillis());
        }

        CalendarView listenerView = this.calendarView;
        if(listenerView != null) {
            // The listener receives the fragment, so it can reach its fields such as onDateChange.
            listenerView.setOnDateChangeListener(new CalendarDateListener(this));
        }

        Log.d(this.logTag, "loadContent() is calle");
    }
}
