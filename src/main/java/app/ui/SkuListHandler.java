/*
 * Receives the list of SKU details and shows a cancelable subscription dialog on its activity. It
 * wires a PaymentTypeHandler to the proceed button and a ResetSessionAction to the logout link.
 * Because the dialog is cancelable, that logout link is hidden.
 */
package app.ui;

import com.android.billingclient.api.SkuDetails;
import com.fentatro.MainActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SkuListHandler extends Lambda<Unit> implements Function1<List<SkuDetails>, Unit> {
    public final MainActivity parent;

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(List<SkuDetails> list) {
        DialogHelper.INSTANCE.showSubscriptionDialog(this.parent, list, new PaymentTypeHandler(this), new ResetSessionAction(this), true);
        return Unit.INSTANCE;
    }

    public SkuListHandler(MainActivity activity) {
        super(1);
        this.parent = activity;
    }
}
