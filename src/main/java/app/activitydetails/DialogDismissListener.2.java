package app.activitydetails;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses a dialog when an arbitrary view is clicked.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    /**
     * dialog must be non-null, since onClick dismisses it without a check.
     */
    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
