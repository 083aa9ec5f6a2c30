package app.ui;

import android.view.View;

import p.m.a.b;

public final class DismissClickListener implements View.OnClickListener {
    public final b callback;
    public final l.b.c.h dialog;

    public DismissClickListener(b callback, l.b.c.h dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Reports 0 to the callback before the dialog is closed.
        callback.c(0);
        dialog.dismiss();
    }
}
