/*
 * A single-method callback that delivers a result of type g together with a list of SkuDetails.
 */
package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsResponseListener {
    /**
     * Receives a result together with a SkuDetails list.
     */
    void a(g result, List<SkuDetails> list);
}
