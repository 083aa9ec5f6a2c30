package app.activitydetails;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Dismisses a provided dialog when its view is clicked.
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogClickListener(AlertDialog dialog) {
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
