/*
 * Reports a confirmed accept by invoking the adapter's onActionListener with the invitation's
 * activityId and action code 1; RejectDialogListener sends code 2 on the same callback.
 */
package app.activitydetails;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AcceptDialogListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Function2<String, Integer, Unit> callback = this.listener.adapter.onActionListener;
        // A null callback makes the Yes button a no-op.
        if (callback != null) {
            callback.invoke(this.listener.invitation.activityId, 1);
        }

    }

    public AcceptDialogListener(AcceptClickListener listener) {
        this.listener = listener;
    }

    public final AcceptClickListener listener;
}
