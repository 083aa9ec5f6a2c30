package app.activitydetails;

import android.view.View;

/**
 * Dismisses the dialog when the view is clicked.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final l.b.c.h dialog;

    /**
     * dialog must be non-null, since onClick uses it without a check.
     */
    public DismissClickListener(l.b.c.h dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
