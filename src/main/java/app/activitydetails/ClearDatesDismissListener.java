/*
 * When the date dialog closes, resets the owning adapter's start and end dates to null, so the
 * next selection starts with no range. It logs the reset under the adapter's log tag.
 */
package app.activitydetails;

import android.content.DialogInterface;
import android.util.Log;

public final class ClearDatesDismissListener implements DialogInterface.OnDismissListener {
   public final CalendarDetailsAdapter owner;

   public ClearDatesDismissListener(CalendarDetailsAdapter owner) {
      this.owner = owner;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      CalendarDetailsAdapter adapter = this.owner;
      String tag = adapter.logTag;
      Log.d(tag, "clearingDates() is called");
      adapter.startDate = null;
      adapter.endDate = null;
   }
}
