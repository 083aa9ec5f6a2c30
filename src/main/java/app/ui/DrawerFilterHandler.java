package app.ui;

import androidx.fragment.app.Fragment;

import app.reports.ActivityListFragment;

import com.fentatro.MainActivity;
import com.fentatro.views.DrawerFrame;

import p.m.a.b;

public final class DrawerFilterHandler extends p.m.b.e implements b<DrawerFrame.FilterState, p.i> {
  public final MainActivity activity;

  public DrawerFilterHandler(MainActivity mainActivity) {
    super(1);
    activity = mainActivity;
  }

  @Override
  public Object c(Object p1) {
    invoke((DrawerFrame.FilterState) p1);
    return p.i.a;
  }

  private void invoke(DrawerFrame.FilterState filterState) {
    // The filter is stored on the activity before the lookup, so it is kept even when no activity
    // list is shown; a list found by tag "ACTIVITY_LIST" is refreshed at once.
    activity.filterState = filterState;
    Fragment fragment = activity.n().c("ACTIVITY_LIST");
    ActivityListFragment activityList = (ActivityListFragment)(fragment instanceof ActivityListFragment ? fragment : null);
    if (activityList != null) {
      activityList.refreshActivities(filterState);
    }

  }
}
