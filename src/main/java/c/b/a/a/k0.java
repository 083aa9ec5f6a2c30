/*
 * Wraps one call to g.z with 5, the package name, a one-element list holding the f's c, b() of the
 * SkuDetails, the fixed string "subs" and null. The return value becomes the Future's result.
 */
package c.b.a.a;

import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.concurrent.Callable;

public final class k0 implements Callable {
    public final d c;
    public final f a;
    public final SkuDetails b;

    @Override
    public final Object call() throws RemoteException {
        return this.c.g.z(5, this.c.f.getPackageName(), Arrays.asList(new String[]{this.a.c}), this.b.b(), "subs", null);
    }

    public k0(d client, f params, SkuDetails skuDetails) {
        this.c = client;
        this.a = params;
        this.b = skuDetails;
    }
}
