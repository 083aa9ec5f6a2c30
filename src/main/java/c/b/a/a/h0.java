/*
 * Passes an error message carrying the response code, then calls a on the stored i with the stored
 * g and string.
 */
package c.b.a.a;

public final class h0 implements Runnable {
    public final int b;

    public final i c_4;

    public final g d;

    public final String e;

    public h0(int responseCode, i listener, g result, String token) {
        this.b = responseCode;
        this.c_4 = listener;
        this.d = result;
        this.e = token;
    }

    @Override
    public final void run() {

        // The capacity of 63 is the 52-character prefix plus the 11 characters of the longest int,
        // -2147483648.
        c.h.a.b.f.g.a.b("BillingClient", new StringBuilder(63)
                .append("Error consuming purchase with token. Response code: ")
                .append(this.b).toString());
        this.c_4.a(this.d, this.e);
    }

}
