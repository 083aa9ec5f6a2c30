package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class CancelLogoutListener implements DialogInterface.OnClickListener {
    public final p.m.b.h dialogRef;

    public CancelLogoutListener(p.m.b.h dialogRef) {
        this.dialogRef = dialogRef;
    }

    @Override
    public void onClick(DialogInterface dialogBox, int arg1) {
        // The holder is filled right after create(), but null is still checked before dismissing.
        AlertDialog dialog = (AlertDialog) dialogRef.b;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
