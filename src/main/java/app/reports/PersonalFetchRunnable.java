package app.reports;

import com.fentatro.views.DrawerFrame;

/**
 * Posted task that refreshes ActivityFeedFragment using the PERSONAL filter state.
 */
public final class PersonalFetchRunnable implements Runnable {
    public final ActivityFeedFragment fragment;

    @Override
    public void run() {
        fragment.refreshActivities(DrawerFrame.FilterState.PERSONAL);
    }

    public PersonalFetchRunnable(ActivityFeedFragment fragment) {
        this.fragment = fragment;
    }
}
