/*
 * Handles selecting a calendar event by refreshing the details screen already shown in the main
 * frame container, or by building a new details fragment and navigating to it. A new fragment
 * receives a progress callback, a share callback bound to the selected event, the personal drawer
 * filter, the event itself and the date string as its id. In both cases the toolbar is then
 * updated with the details title.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import app.model.ReminderInfoModel;
import app.reports.CalendarDetailsFragment;

import com.fentatro.MainActivity;
import com.fentatro.R;
import com.fentatro.views.DrawerFrame;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Encapsulates smart navigation logic upon selecting a Calendar view event.
 */
public final class CalendarDetailsCallback extends Lambda<Unit> implements Function1<ReminderInfoModel, Unit> {
    public final MainActivity activity;
    public final String date;

    @Override
    public Unit invoke(ReminderInfoModel event) {
        MainActivity mainActivity = activity;
        String eventDate = this.date;
        // Reuse the visible details screen, otherwise open a new one.
        Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Only a CalendarDetailsFragment currently in frame_container is reused. Any other
        // fragment, or none, falls through to creating a new one.
        if (fragment != null && fragment instanceof CalendarDetailsFragment) {
            ((CalendarDetailsFragment) fragment).triggerFirstFetch(true);
        } else {
            CalendarDetailsProgressCallback activityCallback = new CalendarDetailsProgressCallback(mainActivity);
            // The share callback captures this event, so the share screen it later opens uses this
            // event's id.
            ShareInvitesCallback shareClicked = new ShareInvitesCallback(mainActivity, event);
            DrawerFrame.FilterState filterState = DrawerFrame.FilterState.PERSONAL;
            CalendarDetailsFragment details = new CalendarDetailsFragment();
            details.onLoadedCallback = activityCallback;
            details.onItemsCallback = shareClicked;
            details.drawerType = filterState;
            details.activityDetails = event;
            // The date given to the constructor, not the event's id, is stored as activityId.
            details.activityId = eventDate;
            mainActivity.navigateTo(details, "CALENDAR_ACTIVITY_DETAILS", true);
        }
        // Runs after either branch, so the title is set even when the existing screen is only
        // refreshed.
        mainActivity.updateUi(false, mainActivity.getString(R.string.title_activity_details), false, false, false);
        return Unit.INSTANCE;
    }

    public CalendarDetailsCallback(MainActivity activity, String date) {
        // Passing 1 records a one-argument arity for Kotlin's Lambda base.
        super(1);
        this.activity = activity;
        this.date = date;
    }
}
