package app.billing;

import android.content.DialogInterface;
import android.util.Log;

public final class SingleChoiceListener implements DialogInterface.OnClickListener {
    public final BillingController host;
    public final p.m.b.f selection;

    public SingleChoiceListener(BillingController host, p.m.b.f selection) {
        this.host = host;
        this.selection = selection;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        String title = this.host.logTag;
        String msg = "setSingleChoiceItems() is invoked...for pos : " + position;
        Log.d(title, msg);
        this.selection.b = position;
    }
}
