/*
 * Holds the callbacks that SettingsResponseHandler and SettingsFailureAction use through their
 * holder field: a required result listener and an optional completion callback that may be null.
 */
package app.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class SettingsCallbacks {
    public final Function2<Boolean, JSONObject, Unit> resultListener;
    public final Function1<Boolean, Unit> completionCallback;

    public SettingsCallbacks(Function2<? super Boolean, ? super JSONObject, Unit> listener, Function1<? super Boolean, Unit> completion) {
        super();
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Raw casts fit the wildcard parameters to the exact field types.
        this.resultListener = (Function2) listener;
        this.completionCallback = (Function1) completion;
    }
}
