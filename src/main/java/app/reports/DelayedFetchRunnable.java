/*
 * When run, logs "300 millis over" under the DetailsFragment's log tag and then calls
 * triggerFirstFetch(true) on it. The tag must not be null, or checkNotNullParameter throws before
 * anything is logged and the fetch never starts.
 */
package app.reports;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

final class DelayedFetchRunnable implements Runnable {
    private final DetailsFragment hostRef;

    public DelayedFetchRunnable(DetailsFragment detailsFragment) {
        this.hostRef = detailsFragment;
    }

    /**
     * The boolean passed here is true. After a successful send, PostCommentResponseHandler passes false.
     */
    @Override
    public void run() {
        String tag = this.hostRef.logTag;
        Intrinsics.checkNotNullParameter(tag, "key");
        Intrinsics.checkNotNullParameter("300 millis over", "msg");
        Log.d(tag, "300 millis over");
        this.hostRef.triggerFirstFetch(true);
    }
}
