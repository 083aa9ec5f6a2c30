/*
 * Handles the No button of the accept confirmation dialog by doing nothing, so no action is
 * reported.
 */
package app.activitydetails;

import android.content.DialogInterface;

public final class AcceptCancelListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
