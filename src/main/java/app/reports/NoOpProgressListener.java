package app.reports;

/**
 * Ignores every progress update; the shared instance keeps no state.
 */
public final class NoOpProgressListener implements c.c.g.e {
  public static final NoOpProgressListener instance = new NoOpProgressListener();

  @Override
  public final void a(long bytesDone, long totalBytes) {
  }
}
