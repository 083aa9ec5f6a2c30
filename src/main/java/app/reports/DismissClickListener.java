/*
 * Dialog button handler that only dismisses the dialog it was called for, whichever button was
 * pressed; a null dialog is ignored.
 */
package app.reports;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

    }
}
