package app.reports;

import android.content.DialogInterface;

@SuppressWarnings("All")
public final class DismissDialogListener2 implements DialogInterface.OnDismissListener {

    public final l.b.c.h dialog;

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialog.dismiss();
    }

    public DismissDialogListener2(l.b.c.h dialog) {
        this.dialog = dialog;
    }
}
