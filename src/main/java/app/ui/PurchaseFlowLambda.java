/*
 * Runs when the user picks a SKU. It stores the request's ready callback and a new error callback
 * on the request's BillingController, then asks the controller's BillingClient to launch the
 * purchase flow for that SKU on the controller's activity. The launch result is only logged here.
 */
package app.ui;

import android.util.Log;

import app.billing.BillingController;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PurchaseFlowLambda extends Lambda<Unit> implements Function1<SkuDetails, Unit> {
    public final PlanChooserRequest captured;
    public PurchaseFlowLambda(PlanChooserRequest request) {
        super(1);
        captured = request;
    }
    @Override
    public Unit invoke(SkuDetails selectedSku) {
        SkuDetails skuDetails = (SkuDetails) selectedSku;
        PlanChooserRequest request = captured;
        BillingController controller = request.controller;
        Function0<Unit> doneCallback = request.readyCallback;
        ActivityActionCallback errorCallback = new ActivityActionCallback(this);

        // Both callbacks are set before launchBillingFlow is called. Each invocation overwrites
        // the callbacks left by an earlier one.
        controller.onReady = doneCallback;
        controller.onError = errorCallback;
        // The flow parameters hold only the selected SkuDetails; no other builder options are set.
        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);
        Log.d(controller.tag, "flowParams is : " + flowParams);
        BillingClient billingClient = controller.billingClient;
        // Without a billing client no flow is launched and the result stays null.
        BillingResult billingResult = billingClient != null ? billingClient.launchBillingFlow(controller.activity, flowParams.build()) : null;
        // When the controller has no billing client this logs null, and no purchase screen
        // appears.
        Log.d(controller.tag, "billingResult is : " + billingResult);
        return Unit.INSTANCE;
    }
}
