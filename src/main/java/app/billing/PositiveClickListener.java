/*
 * Passes the dialog's chosen item to a callback when the confirming button is clicked. The index
 * is read from the shared IntRef at click time, not at construction, so the last value written
 * into that box (for example by SingleChoiceListener) picks the item.
 */
package app.billing;

import android.content.DialogInterface;
import android.util.Log;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final BillingController host;
    public final Function1 callback;
    public final List items;
    public final Ref.IntRef selection;

    public PositiveClickListener(BillingController host, Function1 callback, List items, Ref.IntRef selection) {
        this.host = host;
        this.callback = callback;
        this.items = items;
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String logTag = this.host.tag;
        String msg = "onPositiveClick() invoked";
        Log.d(logTag, msg);
        // An index outside items makes List.get throw.
        this.callback.invoke(this.items.get(this.selection.element));
    }
}
