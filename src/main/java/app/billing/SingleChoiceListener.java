/*
 * Stores the position of each row tapped in a single-choice dialog into a shared IntRef,
 * overwriting the previous one, so a confirm handler such as PositiveClickListener can read it
 * later. A tap does nothing else.
 */
package app.billing;

import android.content.DialogInterface;
import android.util.Log;

import kotlin.jvm.internal.Ref;

public final class SingleChoiceListener implements DialogInterface.OnClickListener {
    public final BillingController host;
    public final Ref.IntRef selection;

    public SingleChoiceListener(BillingController host, Ref.IntRef selection) {
        this.host = host;
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        String logTag = this.host.tag;
        String msg = "setSingleChoiceItems() is invoked...for pos : " + position;
        Log.d(logTag, msg);
        this.selection.element = position;
    }
}
