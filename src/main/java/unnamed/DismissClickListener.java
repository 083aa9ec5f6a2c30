/*
 * Closes the AlertDialog it was built with; kinds 0 and 1 both call dismiss, and any other kind
 * throws a NullPointerException on click.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissClickListener implements View.OnClickListener {
    // Both kinds close the dialog
    public final int kind;
    /**
     * Cast to AlertDialog on each click.
     */
    public final Object dialog;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ((AlertDialog)dialog).dismiss();
                break;
            case 1:
                ((AlertDialog)dialog).dismiss();
                break;
            default:
                throw null;
        }
    }

    public DismissClickListener(int kind, Object dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }
}
