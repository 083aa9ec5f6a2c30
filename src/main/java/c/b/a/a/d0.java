/*
 * When run, calls a on the stored b with s.m.
 */
package c.b.a.a;

public final class d0 implements Runnable {

    public final b b;

    public d0(b listener) {
        this.b = listener;
    }

    @Override
    public final void run() {
        this.b.a(s.m);
    }
}
