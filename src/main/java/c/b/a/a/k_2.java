package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface k_2 {
    /**
     * Receives a result together with a SkuDetails list.
     */
    void a(g result, List<SkuDetails> list);
}
