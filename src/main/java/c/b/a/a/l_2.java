/*
 * Wraps one call to g.v with 3, the package name, b() of the SkuDetails, the stored string and
 * null. It returns that call's result, and a RemoteException propagates out of call.
 */
package c.b.a.a;

import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class l_2  implements Callable {

    public final d c;

    public final SkuDetails a;
    public final String b;

    public l_2(d client, SkuDetails skuDetails, String sku) {
        this.c = client;
        this.a = skuDetails;
        this.b = sku;
    }

    @Override
    public final Object call() throws RemoteException {
        return this.c.g.v(3, this.c.f.getPackageName(), a.b(), b, null);
    }

}
