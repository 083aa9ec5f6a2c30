package app.reports;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter("300 millis over", "msg");
        Log.d(str, "300 millis over");
        this.hostRef.triggerFirstFetch2(true);
    }
}
