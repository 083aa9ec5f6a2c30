package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Completion action handed to showPlanChooser; it opens settings on the activity reached through
 * PaymentTypeHandler → SkuListHandler → MainActivity.
 */
public final class ActivityRefreshAction extends Lambda<Unit> implements Function0<Unit> {
    public final PaymentTypeHandler parent;

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        this.parent.parent.parent.openSettings();
        return Unit.INSTANCE;
    }

    public ActivityRefreshAction(PaymentTypeHandler paymentTypeHandler) {
        super(0);
        this.parent = paymentTypeHandler;
    }
}
