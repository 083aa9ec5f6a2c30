/*
 * A dialog button handler that does nothing, so pressing the button only triggers the dialog's own
 * default dismissal.
 */
package app.activitydetails;

import android.content.DialogInterface;

public final class NoOpClickListener2 implements DialogInterface.OnClickListener {
   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
