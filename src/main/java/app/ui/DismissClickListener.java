/*
 * On a view click, passes the integer 0 to the stored callback and then dismisses the given
 * AlertDialog, so the callback runs while the dialog is still showing.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function1;

public final class DismissClickListener implements View.OnClickListener {
    public final Function1 callback;
    public final AlertDialog dialog;

    public DismissClickListener(Function1 callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.invoke(0);
        dialog.dismiss();
    }
}
