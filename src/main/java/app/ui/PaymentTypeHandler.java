/*
 * Receives the payment type chosen in the subscription dialog. For type 1, which
 * ProceedClickListener always sends, it opens the plan chooser on the SkuListHandler's activity
 * with true and an ActivityRefreshAction to run when done. Any other type does nothing.
 */
package app.ui;

import com.fentatro.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PaymentTypeHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final SkuListHandler parent;

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Integer type) {
        if (type.intValue() == 1) {
            MainActivity mainActivity = this.parent.parent;
            ActivityRefreshAction activityRefreshAction = new ActivityRefreshAction(this);
            int requestCode = MainActivity.defaultRequestCode;
            mainActivity.showPlanChooser(true, activityRefreshAction);
        }
        return Unit.INSTANCE;
    }

    public PaymentTypeHandler(SkuListHandler skuListHandler) {
        super(1);
        this.parent = skuListHandler;
    }
}
