/*
 * Closes the dialog it was created with when the view it is attached to is clicked.
 */
package app.activitydetails;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class CancelClickListener implements View.OnClickListener {
   public final AlertDialog dialog;

   public CancelClickListener(AlertDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
