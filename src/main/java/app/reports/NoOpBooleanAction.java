package app.reports;

/**
 * Ignores its Boolean argument, so the shared instance can be reused anywhere.
 */
public final class NoOpBooleanAction extends p.m.b.e implements p.m.a.b<Boolean, p.i> {
  public static final NoOpBooleanAction instance = new NoOpBooleanAction();

  public NoOpBooleanAction() {
    super(1);
  }

  @Override
  public Object c(Object obj) {
    // Accepts any argument, even null, and returns p.i.a with no side effects.
    return p.i.a;
  }
}
