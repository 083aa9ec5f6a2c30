/*
 * Shared holder read by PasswordChangeResponseHandler and PasswordChangeFailureAction. Its fields
 * stay fixed after construction, so both report to the same functions.
 */
package app.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Pairs a required result listener with an optional completion callback. A null listener throws at
 * construction.
 */
public final class PasswordChangeCallbacks {
    public final Function2<Boolean, JSONObject, Unit> resultListener;
    public final Function1<Boolean, Unit> completionCallback;

    public PasswordChangeCallbacks(Function2<? super Boolean, ? super JSONObject, Unit> resultListener, Function1<? super Boolean, Unit> completionCallback) {
        super();
        // The check reports the name listener, not resultListener, when it fails.
        Intrinsics.checkNotNullParameter(resultListener, "listener");
        // Raw casts store the wildcard-typed arguments under the field types without a check.
        this.resultListener = (Function2) resultListener;
        this.completionCallback = (Function1) completionCallback;
    }
}
