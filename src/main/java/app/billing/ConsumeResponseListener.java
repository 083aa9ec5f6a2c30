package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingResult;

public final class ConsumeResponseListener implements com.android.billingclient.api.ConsumeResponseListener {
    public final BillingController host;

    public ConsumeResponseListener(BillingController host) {
        this.host = host;
    }

    @Override
    public void onConsumeResponse(BillingResult p0, String p1) {
        String title = this.host.tag;
        String msg = "onConsumeResponse() is invoked...";
        Log.d(title, msg);
        String title1 = this.host.tag;
        String msg1 = "respCode is : " + p0.getResponseCode();
        Log.d(title1, msg1);
        String title2 = this.host.tag;
        String msg2 = "p1 is : " + p1;
        Log.d(title2, msg2);
        if (p0.getResponseCode() == 0) {
            String title3 = this.host.tag;
            String msg3 = "made consumed successfully";
            Log.d(title3, msg3);
        }
    }
}
