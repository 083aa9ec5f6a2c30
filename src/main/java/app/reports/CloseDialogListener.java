package app.reports;

import android.view.View;

public final class CloseDialogListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        // imagePath is cleared together with closing the dialog, so the chosen image is dropped.
        this.owner.imagePath = null;
        this.dialog.dismiss();
    }

    public final DetailsFragment owner;

    public final l.b.c.h dialog;

    public CloseDialogListener(DetailsFragment owner, l.b.c.h dialog) {

        this.owner = owner;

        this.dialog = dialog;
    }
}
