package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Ignores its String argument, so the shared instance can be reused anywhere.
 */
public final class NoOpStringAction extends Lambda<Unit> implements Function1<String, Unit> {
  public static final NoOpStringAction instance = new NoOpStringAction();

  public NoOpStringAction() {
    super(1);
  }

  @Override
  public Unit invoke(String text) {
    // Accepts any argument, even null, and returns Unit.INSTANCE with no side effects.
    return Unit.INSTANCE;
  }
}
