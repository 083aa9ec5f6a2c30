package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class DismissClickListener implements View.OnClickListener {
    public final Function1 callback;
    public final l.b.c.h dialog;

    public DismissClickListener(Function1 callback, l.b.c.h dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Reports 0 to the callback before the dialog is closed.
        callback.invoke(0);
        dialog.dismiss();
    }
}
