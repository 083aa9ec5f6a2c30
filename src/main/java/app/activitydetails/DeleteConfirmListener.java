/*
 * Turns a click on an Android dialog button into a call to the deleteClickListener of the
 * ActivityDetailsAdapter it was built with.
 */
package app.activitydetails;

import android.content.DialogInterface;

/**
 * Runs the adapter's delete callback when the dialog button is clicked.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The adapter is read on every click, so a deleteClickListener assigned after construction is
     * the one that runs.
     */
    public final ActivityDetailsAdapter callback;

    public DeleteConfirmListener(ActivityDetailsAdapter callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both arguments are ignored; the click is handed on to the adapter's deleteClickListener.
        this.callback.deleteClickListener.invoke();
    }
}
