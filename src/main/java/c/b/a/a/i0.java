/*
 * Passes the exception text behind a 30-character prefix, which matches the builder's extra
 * capacity. It then calls a on the stored i with s.l and the stored string, so the exception
 * itself reaches only the message.
 */
package c.b.a.a;

public final class i0 implements Runnable {
    public final Exception b;

    public final i c_4;

    public final String d;

    public i0(Exception exception, i listener, String token) {
        this.b = exception;
        this.c_4 = listener;
        this.d = token;
    }

    @Override
    public final void run() {
        String value = String.valueOf(this.b);
        c.h.a.b.f.g.a.b("BillingClient",
                new StringBuilder(value.length() + 30)
                    .append("Error consuming purchase; ex: ")
                    .append(value)
                    .toString());
        this.c_4.a(s.l, this.d);
    }
}
