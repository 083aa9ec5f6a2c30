/*
 * Zero-argument callback that, when run, takes the PlanChooserRequest captured by its parent
 * PurchaseFlowLambda. It calls showPlanChooser on that request's activity, passing the request's
 * flag and its completion action, and returns Unit.
 */
package app.ui;

import com.fentatro.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityActionCallback extends Lambda<Unit> implements Function0<Unit> {
    public final PurchaseFlowLambda parent;

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        PlanChooserRequest request = this.parent.captured;
        MainActivity mainActivity = request.activity;
        boolean flag = request.flag;
        Function0 onDone = request.onDone;
        int requestCode = MainActivity.defaultRequestCode;
        mainActivity.showPlanChooser(flag, onDone);
        return Unit.INSTANCE;
    }

    public ActivityActionCallback(PurchaseFlowLambda purchaseFlowLambda) {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
        this.parent = purchaseFlowLambda;
    }
}
