package app.billing;

import android.content.DialogInterface;
import android.util.Log;

import java.util.List;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final BillingController host;
    public final p.m.a.b callback;
    public final List items;
    public final p.m.b.f selection;

    public PositiveClickListener(BillingController host, p.m.a.b callback, List items, p.m.b.f selection) {
        this.host = host;
        this.callback = callback;
        this.items = items;
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String title = this.host.logTag;
        String msg = "onPositiveClick() invoked";
        Log.d(title, msg);
        this.callback.c(this.items.get(this.selection.b));
    }
}
