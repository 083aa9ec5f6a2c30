/*
 * Shared progress listener whose onProgress ignores both byte counts.
 */
package app.reports;

public final class NoOpProgressListener {
  public static final NoOpProgressListener instance = new NoOpProgressListener();

  public final void onProgress(long bytesDone, long totalBytes) {
  }
}
