package app.activitydetails;

import android.view.View;

/**
 * Dismisses a provided dialog when its view is clicked.
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    public final l.b.c.h dialog;

    public DismissDialogClickListener(l.b.c.h dialog) {
        this.dialog = dialog;
    }

    /**
     * Any click dismisses the dialog passed to the constructor.
     */
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
