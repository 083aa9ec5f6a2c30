/*
 * Makes one remote call through client d's g with 9, the package name and the request's a, adding
 * the client's version string to the extras. Whether the call throws or returns, the outcome is
 * posted through d.b, as an a0 or a b0. call itself always returns null.
 */
package c.b.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class c0 implements Callable {

    public final d c_4;
    public final a a_4;
    public final b b;

    @Override
    public final Object call() {
        Bundle bundle;

        try {
            Bundle extras = new Bundle();
            extras.putString("playBillingLibraryVersion", this.c_4.b);
            bundle = this.c_4.g.l(9, this.c_4.f.getPackageName(), this.a_4.a, extras);

        } catch (Exception e) {
            // Returning right after posting a0 means the bundle is never read when the call
            // failed.
            this.c_4.b(new a0(this, e));
            return null;
        }

        int responseCode = c.h.a.b.f.g.a.d(bundle, "BillingClient");
        String debugMessage = c.h.a.b.f.g.a.e(bundle, "BillingClient");
        this.c_4.b(new b0(this, responseCode, debugMessage));
        return null;
    }

    public c0(d client, a request, b listener) {
        this.c_4 = client;
        this.a_4 = request;
        this.b = listener;
    }
}
