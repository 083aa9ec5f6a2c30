/*
 * When the dialog this listener is attached to is dismissed, it also dismisses the stored
 * AlertDialog, which can be a different dialog from the one passed in.
 */
package app.reports;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

@SuppressWarnings("All")
public final class DialogOnDismissListener implements DialogInterface.OnDismissListener {

    public final AlertDialog dialog;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialog.dismiss();
    }

    public DialogOnDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
