/*
 * Adapts a network result, a success flag and a RawPayload, for the shared
 * ForgotPasswordCallbacks. It sends false to the optional completion callback, then gives the
 * result listener either (true, parsed JSON object) or (false, null). The payload is tested before
 * the flag, so a null payload never reaches toJsonObject.
 */
package app.api;

import app.network.RawPayload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

/**
 * Turns a raw network result into the (success, JSON) call on the resultListener of
 * ForgotPasswordCallbacks.
 */
public final class ForgotPasswordResponseCallback extends Lambda<Unit> implements Function2<Boolean, RawPayload, Unit> {
    public final ForgotPasswordCallbacks callbacks;

    public ForgotPasswordResponseCallback(ForgotPasswordCallbacks callbacks) {
        // Arity 2 matches the Function2 interface.
        super(2);
        this.callbacks = callbacks;
    }

    @Override
    public Unit invoke(Boolean success, RawPayload rawPayload) {
        // This boxed false goes only to the completion callback; the listener's failure branches
        // pass a literal false.
        Boolean hideLoader = false;
        final Function1<Boolean, Unit> completionCallback = callbacks.completionCallback;
        // The optional completion callback gets false before the listener runs, on every outcome.
        if (completionCallback != null) completionCallback.invoke(hideLoader);

        // A null payload, a failed request or a payload with no JSON object all reach the listener
        // as (false, null).
        if (rawPayload != null) {
            // Unboxing throws if success is null, but only when a payload is present.
            if (success) {
                JSONObject data = rawPayload.toJsonObject(); //fetch response data

                if (data != null) { //if the JSON object in response data is not null for success
                    // The only call that passes true. Example: (true, payload yielding an object)
                    // reaches here after completion(false). A null resultListener would throw on
                    // whichever branch runs.
                    callbacks.resultListener.invoke(success, data);
                } else {
                    callbacks.resultListener.invoke(false, null);
                }
            } else {
                callbacks.resultListener.invoke(false, null);
            }
        } else {
            callbacks.resultListener.invoke(false, null);
        }

        return Unit.INSTANCE;
    }
}
