package app.reports;

import android.util.Log;

final class DelayedEnableRunnable implements Runnable {
    private final DetailsFragment hostRef;

    public DelayedEnableRunnable(DetailsFragment detailsFragment) {
        this.hostRef = detailsFragment;
    }

    /**
     * The boolean passed here is true. After a successful send, ShareResponseHandler passes false.
     */
    @Override
    public void run() {
        String str = this.hostRef.logTag;
        p.m.b.d.f(str, "key");
        p.m.b.d.f("300 millis over", "msg");
        Log.d(str, "300 millis over");
        this.hostRef.triggerFirstFetch2(true);
    }
}
