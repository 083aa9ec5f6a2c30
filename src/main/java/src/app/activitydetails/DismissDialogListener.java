package app.activitydetails;

import android.view.View;

/**
 * Dismisses a provided dialog when it receives a click event.
 */
public final class DismissDialogListener implements View.OnClickListener {
    public final l.b.c.h dialog;

    public DismissDialogListener(l.b.c.h dialog) {
        this.dialog = dialog;
    }

    /**
     * Any click dismisses the dialog passed to the constructor.
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
