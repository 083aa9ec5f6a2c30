/*
 * Maps a loading flag onto the shared progress dialog in DialogHelper. The dialog is shown only
 * when the flag is true and showDialog was set. Any other combination dismisses the current
 * dialog, if there is one, and clears the shared reference.
 */
package app.reports;

import app.ui.DialogHelper;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConditionalDialogCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
   public final boolean showDialog;
   public final FragmentActivity activity;

   public ConditionalDialogCallback(boolean showDialog, FragmentActivity activity) {
      super(1);
      this.showDialog = showDialog;
      this.activity = activity;
   }

   @Override
   public Unit invoke(Boolean value) {
      // With showDialog false, even a true flag goes to the dismiss branch, so no dialog ever
      // appears.
      if(value && this.showDialog) {
         DialogHelper.INSTANCE.showProgress(this.activity);
      } else {
         AlertDialog dialog = DialogHelper.progressDialog;
         if(dialog != null) {
            dialog.dismiss();
            // Clearing the static field lets a later call tell that nothing is open.
            DialogHelper.progressDialog = null;
         }
      }

      return Unit.INSTANCE;
   }
}
