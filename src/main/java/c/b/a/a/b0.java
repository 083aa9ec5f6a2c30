/*
 * Delivers a completed c0 call: it copies the int and String read from the returned bundle into a
 * new g and passes that g to a on the c0's b.
 */
package c.b.a.a;

public final class b0 implements Runnable {

    public final c0 d;
    public final int b;
    public final String c;

    @Override
    public final void run() {
        g result = new g();
        result.a = this.b;
        result.b = this.c;
        this.d.b.a(result);
    }

    public b0(c0 callTask, int responseCode, String debugMessage) {
        this.d = callTask;
        this.b = responseCode;
        this.c = debugMessage;
    }
}
