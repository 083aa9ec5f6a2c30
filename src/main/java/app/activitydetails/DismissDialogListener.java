/*
 * A click listener that closes the AlertDialog it was built with; an action code picks the branch,
 * and the one-argument constructor uses code 0.
 */
package app.activitydetails;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissDialogListener implements View.OnClickListener {
    public final int action;
    public final Object dialog;

    @Override
    public final void onClick(View view) {
        int i = action;
        // Codes 0 and 1 both dismiss the same dialog; any other code throws instead.
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ((AlertDialog) dialog).dismiss();
            return;
        }
        ((AlertDialog) dialog).dismiss();
    }

    public DismissDialogListener(int action, Object dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    /**
     * Dismisses a provided dialog when it receives a click event.
     */
    public DismissDialogListener(AlertDialog dialog) {
        this(0, dialog);
    }
}
