/*
 * Click listener for the proceed-to-pay button. It reports payment type 1 to the given listener
 * and then dismisses the dialog it was built with.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProceedClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final Function1<? super Integer, Unit> reqTypeListener;

    public ProceedClickListener(Function1<? super Integer, Unit> reqTypeListener, AlertDialog dialog) {
        this.reqTypeListener = reqTypeListener;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The listener runs before dismiss, so any work it starts begins while the dialog is still
        // open.
        this.reqTypeListener.invoke(1);
        this.dialog.dismiss();
    }
}
