/*
 * Click handler that dismisses the Dialog held in target. Codes 0 and 1 act the same; any other
 * code raises a NullPointerException through throw null, and the one-argument constructor uses
 * code 0.
 */
package app.activitydetails;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        if (this.type != 0) {
            if (this.type != 1) {
                throw null;
            }
            ((Dialog) this.target).dismiss();
            return;
        }
        ((Dialog) this.target).dismiss();
    }

    public DialogDismissListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public DialogDismissListener(Dialog dialog) {
        this(0, dialog);
    }
}
