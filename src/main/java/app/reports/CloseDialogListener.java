/*
 * Click handler for a dialog's close control. It drops the owner fragment's stored imagePath and
 * then dismisses the dialog.
 */
package app.reports;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class CloseDialogListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        // Reset before dismissal so the fragment no longer keeps the path once the dialog is
        // closed.
        this.owner.imagePath = null;
        this.dialog.dismiss();
    }

    public final DetailsFragment owner;

    public final AlertDialog dialog;

    public CloseDialogListener(DetailsFragment owner, AlertDialog dialog) {

        this.owner = owner;

        this.dialog = dialog;
    }
}
