/*
 * Holds the values of one plan-choice request in final fields: the host MainActivity, a flag, a
 * completion callback and the billing controller.
 */
package app.ui;

import app.billing.BillingController;

import com.fentatro.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What MainActivity.showPlanChooser hands to the chosen plan's PurchaseFlowLambda: the activity,
 * its showCancel flag and onComplete, and the billing controller. A finished purchase runs
 * readyCallback (the same onComplete); a failed one shows the chooser again with flag and onDone.
 */
public final class PlanChooserRequest {
    public final MainActivity activity;
    /**
     * Stored as given; nothing in this class reads or changes it.
     */
    public final boolean flag;
    public final Function0<Unit> onDone;
    public final BillingController controller;
    public final Function0<Unit> readyCallback;

    public PlanChooserRequest(MainActivity activity, boolean flag, Function0<Unit> onDone, BillingController controller) {
        this.activity = activity;
        this.flag = flag;
        this.onDone = onDone;
        this.controller = controller;
        // readyCallback is not a separate argument: it always holds the very object passed as
        // onDone, so the two fields cannot differ.
        this.readyCallback = onDone;
    }
}
