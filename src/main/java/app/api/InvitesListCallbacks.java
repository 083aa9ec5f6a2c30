/*
 * Immutable holder shared by InvitesListResponseHandler and InvitesListFailureAction. It pairs a
 * required listener for results with a nullable callback that both of them call with false.
 */
package app.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class InvitesListCallbacks {
    /**
     * A listener for (ok, JSON) results plus a progress callback that may be null.
     */
    public InvitesListCallbacks(Function2<? super Boolean, ? super JSONObject, Unit> listener, Function1<? super Boolean, Unit> callback) {
        // A null listener throws here, so neither handler checks it before calling.
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = (Function2<Boolean, JSONObject, Unit>) listener;
        this.callback = (Function1<Boolean, Unit>) callback;
    }
    public final Function2<Boolean, JSONObject, Unit> listener;
    public final Function1<Boolean, Unit> callback;
}
