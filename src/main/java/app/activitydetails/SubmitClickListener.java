/*
 * Submits the chosen date range from a dialog. It reads the shared start and end holders at click
 * time, closes the dialog, and passes both date strings to the owning adapter's download callback.
 */
package app.activitydetails;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Ref;

public final class SubmitClickListener implements View.OnClickListener {
   public final AlertDialog dialog;
   public final Ref.ObjectRef endDateHolder;
   public final Ref.ObjectRef startDateHolder;
   public final CalendarDetailsAdapter owner;

   public SubmitClickListener(CalendarDetailsAdapter owner, Ref.ObjectRef startDateHolder, Ref.ObjectRef endDateHolder, AlertDialog dialog) {
      this.owner = owner;
      this.startDateHolder = startDateHolder;
      this.endDateHolder = endDateHolder;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      String startDate = (String)this.startDateHolder.element;
      // If either date is still null, the click is ignored and the dialog stays open, so the
      // callback never receives a null.
      if (startDate != null) {
         String endDate = (String)this.endDateHolder.element;
         if (endDate != null) {
            // The dialog closes before the callback runs, so any screen the callback opens is not
            // covered by this dialog.
            this.dialog.dismiss();
            this.owner.onDownloadClick.invoke(startDate, endDate);
         }
      }

   }
}
