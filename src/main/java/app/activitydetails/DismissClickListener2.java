/*
 * Dismisses the dialog it was given when the attached view is clicked.
 */
package app.activitydetails;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissClickListener2 implements View.OnClickListener {
   public final AlertDialog dialog;

   public DismissClickListener2(AlertDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
