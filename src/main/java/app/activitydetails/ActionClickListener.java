package app.activitydetails;

import android.content.DialogInterface;

/**
 * Runs the adapter's delete callback when the dialog button is clicked.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final ActivityDetailsAdapter callback;

    public ActionClickListener(ActivityDetailsAdapter callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Both arguments are ignored; the click is handed on to the adapter's deleteClickListener.
        this.callback.deleteClickListener.b();
    }
}
