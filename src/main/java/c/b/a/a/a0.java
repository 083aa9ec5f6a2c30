/*
 * Runs after c0's remote call throws: passes the exception text, behind a 32-character prefix that
 * the builder's extra capacity matches, to c.h.a.b.f.g.a.b under the tag "BillingClient", then
 * calls a on the c0's b with s.l.
 */
package c.b.a.a;

public final class a0 implements Runnable {

    public final c0 c_4;

    public final Exception b;

    public a0(c0 callTask, Exception exception) {
        this.c_4 = callTask;
        this.b = exception;
    }

    @Override
    public final void run() {
        c.h.a.b.f.g.a.b("BillingClient",
                new StringBuilder(
                String.valueOf(this.b).length() + 32)
                .append("Error acknowledge purchase; ex: ")
                .append(this.b)
                .toString());
        this.c_4.b.a(s.l);
    }
}
