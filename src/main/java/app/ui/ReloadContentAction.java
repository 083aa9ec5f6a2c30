package app.ui;

import com.fentatro.MainActivity;

import p.m.a.a;

/**
 * Callback with no arguments (hence the 0 passed to super) that puts the activity back on its home
 * fragment.
 */
public final class ReloadContentAction extends p.m.b.e implements a<p.i> {
  public final MainActivity activity;

  public ReloadContentAction(MainActivity mainActivity) {
    super(0);
    activity = mainActivity;
  }

  @Override
  public Object b() {
    activity.setHomeFragment2();
    return p.i.a;
  }
}
