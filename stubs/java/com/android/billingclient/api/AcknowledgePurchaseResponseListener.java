// Stand-in for Google Play Billing (com.android.billingclient:billing), whose service can't be reached here:
// the listener interface through which the stand-in BillingClient answers.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
