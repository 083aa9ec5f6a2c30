/*
 * One-argument function object that takes a drawer's filter selection, stores it on the main
 * activity, and refreshes the activity list fragment if one is registered under the ACTIVITY_LIST
 * tag.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import app.reports.ActivityListFragment;

import com.fentatro.MainActivity;
import com.fentatro.views.DrawerFrame;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DrawerFilterHandler extends Lambda<Unit> implements Function1<DrawerFrame.FilterState, Unit> {
  public final MainActivity activity;

  public DrawerFilterHandler(MainActivity mainActivity) {
    super(1);
    activity = mainActivity;
  }

  @Override
  public Unit invoke(DrawerFrame.FilterState filter) {
    applyFilter(filter);
    return Unit.INSTANCE;
  }

  private void applyFilter(DrawerFrame.FilterState filterState) {
    activity.filterState = filterState;
    Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("ACTIVITY_LIST");
    // A missing fragment or one of another type becomes null, so in that case only the stored
    // filter on the activity changes.
    ActivityListFragment activityList = (ActivityListFragment)(fragment instanceof ActivityListFragment ? fragment : null);
    if (activityList != null) {
      activityList.refreshActivities(filterState);
    }

  }
}
