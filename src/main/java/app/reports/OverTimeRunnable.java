package app.reports;

import app.util.AppUtils;

public final class OverTimeRunnable implements Runnable {
  public final CalendarDetailsFragment host;

  public OverTimeRunnable(CalendarDetailsFragment calendarDetailsFragment) {
    this.host = calendarDetailsFragment;
  }

  /**
   * Logs, then calls triggerFirstFetch3(true) on the host; it keeps no state of its own.
   */
  @Override
  public void run() {
    AppUtils.logDebug(this.host.tag, "key", "300 millis over", "msg", this.host.tag, "300 millis over");
    this.host.triggerFirstFetch(true);
  }
}
