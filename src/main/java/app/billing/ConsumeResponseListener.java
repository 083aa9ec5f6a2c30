package app.billing;

import android.util.Log;

import app.billing2.g;

public final class ConsumeResponseListener implements c.b.a.a.i {
    public final BillingController host;

    public ConsumeResponseListener(BillingController host) {
        this.host = host;
    }

    @Override
    public void a(g p0, String p1) {
        String title = this.host.logTag;
        String msg = "onConsumeResponse() is invoked...";
        Log.d(title, msg);
        String title1 = this.host.logTag;
        String msg1 = "respCode is : " + p0.a;
        Log.d(title1, msg1);
        String title2 = this.host.logTag;
        String msg2 = "p1 is : " + p1;
        Log.d(title2, msg2);
        if (p0.a == 0) {
            String title3 = this.host.logTag;
            String msg3 = "made consumed successfully";
            Log.d(title3, msg3);
        }
    }
}
