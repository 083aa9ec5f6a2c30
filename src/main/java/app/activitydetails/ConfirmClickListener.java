/*
 * Runs the owning adapter's delete callback when a dialog button is pressed. It ignores which
 * button it was.
 */
package app.activitydetails;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
   public final CalendarDetailsAdapter owner;

   public ConfirmClickListener(CalendarDetailsAdapter owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.owner.onDeleteClick.invoke();
   }
}
