/*
 * An empty dialog button handler: an AlertDialog button still closes its dialog by itself, so the
 * button only dismisses.
 */
package app.activitydetails;

import android.content.DialogInterface;

/**
 * Does nothing.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public NoOpClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
