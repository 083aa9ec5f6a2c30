/*
 * Builds a new g from the t's b and c, then calls a on the n_2's c_4 with that g and the t's a.
 */
package c.b.a.a;

public final class m_2  implements Runnable {

    public final n_2 c;

    public final t b;

    @Override
    public final void run() {
        g response = new g();
        response.a = b.b;
        response.b = b.c;
        c.c_4.a(response, b.a);
    }

    public m_2(n_2 owner, t result) {
        this.c = owner;
        this.b = result;
    }
}
