package app.ui;

import com.android.billingclient.api.SkuDetails;
import com.fentatro.MainActivity;

import java.util.List;

import p.i;
import p.m.a.b;
import p.m.b.e;

public final class SkuListLambda extends e implements b<List<SkuDetails>, i> {
    public final MainActivity.SkuDetailsCallback owner;
    public SkuListLambda(MainActivity.SkuDetailsCallback callback) {
        super(1);
        owner = callback;
    }
    @Override
    public Object c(Object p) {
        List skuDetails = (List) p;
        if (skuDetails != null) {
            owner.listener.c(skuDetails);
        }
        return i.a;
    }
}
