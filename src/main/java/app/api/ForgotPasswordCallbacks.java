/*
 * Shared holder read by ForgotPasswordResponseCallback and ForgotPasswordDialogAction. Both fields
 * are final, so every handler built on one instance reaches the same listener and callback.
 */
package app.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

/**
 * Holds the result listener and an optional completion callback; callers null-check only the
 * completion callback.
 */
public final class ForgotPasswordCallbacks {

    /**
     * Nothing checks this for null at construction, unlike the other holders, so a null listener
     * fails only when a response is delivered and a call on it is attempted.
     */
    public final Function2<Boolean, JSONObject, Unit> resultListener;
    public final Function1<Boolean, Unit> completionCallback;

    public ForgotPasswordCallbacks(
            Function2<? super Boolean, ? super JSONObject, Unit> listener,
            Function1<? super Boolean, Unit> completionCallback) {
        // These are unchecked casts that store wildcard-typed functions under their exact generic
        // types.
        this.resultListener = (Function2<Boolean, JSONObject, Unit>) listener;
        this.completionCallback = (Function1<Boolean, Unit>) completionCallback;
    }
}
