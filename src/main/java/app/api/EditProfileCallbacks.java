/*
 * Shared holder read by EditProfileResponseHandler and EditProfileFailureAction. Both fields are
 * final and set once, so every handler built on one instance reports to the same pair of
 * functions.
 */
package app.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Listener pair for profile updates. The result listener is required and throws if null, and the
 * completion callback may be null.
 */
public final class EditProfileCallbacks {
    public final Function2<Boolean, JSONObject, Unit> resultListener;
    public final Function1<Boolean, Unit> completionCallback;

    public EditProfileCallbacks(Function2<? super Boolean, ? super JSONObject, Unit> resultListener, Function1<? super Boolean, Unit> completionCallback) {
        super();
        // The check reports the name listener rather than resultListener when it fails.
        Intrinsics.checkNotNullParameter(resultListener, "listener");
        // Raw casts store the wildcard-typed arguments under the field types without a check.
        this.resultListener = (Function2) resultListener;
        this.completionCallback = (Function1) completionCallback;
    }
}
