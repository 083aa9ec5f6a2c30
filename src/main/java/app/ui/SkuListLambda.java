/*
 * Wraps another SKU-list callback and forwards the list to it only when the list is non-null, so
 * the wrapped callback never receives null.
 */
package app.ui;

import com.android.billingclient.api.SkuDetails;
import com.fentatro.MainActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SkuListLambda extends Lambda<Unit> implements Function1<List<SkuDetails>, Unit> {
    public final Function1<List<SkuDetails>, Unit> skuListCallback;
    public SkuListLambda(Function1<List<SkuDetails>, Unit> callback) {
        super(1);
        skuListCallback = callback;
    }
    @Override
    public Unit invoke(List<SkuDetails> skuList) {
        List skuDetails = (List) skuList;
        // An empty list still passes through. Only a null list is dropped, and then Unit is
        // returned without calling the delegate.
        if (skuDetails != null) {
            skuListCallback.invoke(skuDetails);
        }
        return Unit.INSTANCE;
    }
}
