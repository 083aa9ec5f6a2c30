/*
 * Closes the given AlertDialog when the view is tapped; here it is wired to the cancel icon of the
 * child emoji dialog.
 */
package app.activitydetails;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Dismisses the dialog when the view is clicked.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
