/*
 * Dismisses the logout confirmation dialog when its cancel button is pressed. The dialog is read
 * through a shared reference cell that is filled in after the dialog is built.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

public final class CancelLogoutListener implements DialogInterface.OnClickListener {
    public final Ref.ObjectRef dialogRef;

    public CancelLogoutListener(Ref.ObjectRef dialogRef) {
        this.dialogRef = dialogRef;
    }

    @Override
    public void onClick(DialogInterface dialogBox, int which) {
        AlertDialog dialog = (AlertDialog) dialogRef.element;
        // Guards against an empty cell, in which case the click does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
