/*
 * A click listener tied to one Dialog at construction; a click on any view it is attached to
 * closes that dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Only dismisses the given dialog and runs no other callback.
 */
public final class TermsCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public TermsCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
