/*
 * A timeout guard that d.d posts on the main thread. If the task is still running, it cancels the
 * task with interruption, passes a message under "BillingClient", then runs the timeout action if
 * one was given. A task that has already finished is left alone, and its action is skipped.
 */
package c.b.a.a;

import java.util.concurrent.Future;

public final class f0 implements Runnable {
    public final Future b;
    public final Runnable c_4;

    public f0(Future future, Runnable timeoutAction) {
        this.b = future;
        this.c_4 = timeoutAction;
    }

    @Override
    public final void run() {
        if (!b.isDone() && !b.isCancelled()) {
            b.cancel(true);
            c.h.a.b.f.g.a.b("BillingClient", "Async task is taking too long, cancel it!");
            Runnable timeoutAction = this.c_4;
            if (timeoutAction != null) {
                timeoutAction.run();
            }

        }
    }

}
