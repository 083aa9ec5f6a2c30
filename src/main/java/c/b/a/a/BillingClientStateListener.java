/*
 * Declares a two-method callback contract: one notification with no data and one that delivers a
 * result of type g.
 */
package c.b.a.a;

/**
 * Two callbacks: a() carries no data, b carries a result.
 */
public interface BillingClientStateListener {

    void a();

    void b(g result);

}
