package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Ignores its Boolean argument, so the shared instance can be reused anywhere.
 */
public final class NoOpBooleanAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
  public static final NoOpBooleanAction instance = new NoOpBooleanAction();

  public NoOpBooleanAction() {
    super(1);
  }

  @Override
  public Unit invoke(Boolean value) {
    // Accepts any argument, even null, and returns Unit.INSTANCE with no side effects.
    return Unit.INSTANCE;
  }
}
