package app.reports;

import com.fentatro.views.DrawerFrame;

/**
 * Posted task that refreshes ActivityListFragment using the PERSONAL filter state.
 */
public final class PersonalFetchRunnable implements Runnable {
    public final ActivityListFragment fragment;

    @Override
    public void run() {
        fragment.refreshActivities(DrawerFrame.FilterState.PERSONAL);
    }

    public PersonalFetchRunnable(ActivityListFragment fragment) {
        this.fragment = fragment;
    }
}
