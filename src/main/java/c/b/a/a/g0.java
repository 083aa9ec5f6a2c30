/*
 * Passes a fixed success message to c.h.a.b.f.g.a.a, then calls a on the stored i with the stored
 * g and string.
 */
package c.b.a.a;

public final class g0  implements Runnable {
    public final i b;
    public final g c_4;
    public final String d;

    public g0(i listener, g result, String token) {
        this.b = listener;
        this.c_4 = result;
        this.d = token;
    }

    @Override
    public final void run() {
        c.h.a.b.f.g.a.a("BillingClient", "Successfully consumed purchase.");
        this.b.a(this.c_4, this.d);
    }
}
