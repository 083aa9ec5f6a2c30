package app.reports;

import app.util.AppUtils;

public final class OverTimeRunnable implements Runnable {
  public final CalendarDetailsFragment host;

  public OverTimeRunnable(CalendarDetailsFragment fragment) {
    this.host = fragment;
  }

  /**
   * Logs, then calls triggerFirstFetch(true) on the host; it keeps no state of its own.
   */
  @Override
  public void run() {
    AppUtils.logMessage(this.host.logTag, "key", "300 millis over", "msg", this.host.logTag, "300 millis over");
    this.host.triggerFirstFetch(true);
  }
}
