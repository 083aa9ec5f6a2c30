package app.reports;

/**
 * Ignores its String argument, so the shared instance can be reused anywhere.
 */
public final class NoOpStringAction extends p.m.b.e implements p.m.a.b<String, p.i> {
  public static final NoOpStringAction instance = new NoOpStringAction();

  public NoOpStringAction() {
    super(1);
  }

  @Override
  public Object c(Object obj) {
    // Accepts any argument, even null, and returns p.i.a with no side effects.
    return p.i.a;
  }
}
