/*
 * No-argument function object that reloads the main activity's home fragment when invoked, for
 * callers that take a callback returning Unit.
 */
package app.ui;

import com.fentatro.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReloadContentAction extends Lambda<Unit> implements Function0<Unit> {
  public final MainActivity activity;

  public ReloadContentAction(MainActivity mainActivity) {
    super(0);
    activity = mainActivity;
  }

  @Override
  public Unit invoke() {
    activity.setHomeFragment();
    return Unit.INSTANCE;
  }
}
