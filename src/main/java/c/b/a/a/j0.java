/*
 * Wraps one call to client d's g.B so it can run on d's pool. The call takes a, the package name,
 * b() of the SkuDetails, the string c, null and the extras bundle. The return value becomes the
 * Future's result, and a RemoteException surfaces through Future.get as an ExecutionException.
 */
package c.b.a.a;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class j0 implements Callable {

    public final d e;
    public final int a;
    public final SkuDetails b;
    public final String c;
    public final Bundle d;

    @Override
    public final Object call() throws RemoteException {

        return this.e.g.B(
                a,
                this.e.f.getPackageName(),
                b.b(),
                c,
                null, d);

    }

    public j0(d client, int apiVersion, SkuDetails skuDetails, String sku, f params, Bundle extras) {
        this.e = client;
        this.a = apiVersion;
        this.b = skuDetails;
        this.c = sku;
        this.d = extras;
    }
}
