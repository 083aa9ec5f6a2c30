/*
 * Logs the outcome of a Play Billing consume request under the host BillingController's tag. It
 * changes no state and calls nothing back, so a failed consume shows only in the log.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;

public final class ConsumeResponseListener implements com.android.billingclient.api.ConsumeResponseListener {
    public final BillingController host;

    public ConsumeResponseListener(BillingController host) {
        this.host = host;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        String invokedTag = this.host.tag;
        String invokedMsg = "onConsumeResponse() is invoked...";
        Log.d(invokedTag, invokedMsg);
        String codeTag = this.host.tag;
        String codeMsg = "respCode is : " + billingResult.getResponseCode();
        Log.d(codeTag, codeMsg);
        String tokenTag = this.host.tag;
        String tokenMsg = "p1 is : " + purchaseToken;
        Log.d(tokenTag, tokenMsg);
        // Code 0 is Play Billing's OK; every other code ends after the logs above, with no retry
        // and no report.
        if (billingResult.getResponseCode() == 0) {
            String consumedTag = this.host.tag;
            String consumedMsg = "made consumed successfully";
            Log.d(consumedTag, consumedMsg);
        }
    }
}
