/*
 * Adapts a network result, a success flag and a RawPayload, to the listener of a shared
 * LogoutCallbacks. The optional completion callback gets false first. The listener then gets
 * either true with the parsed JSON object or false with null. The payload is tested before the
 * flag.
 */
package app.api;

import app.network.RawPayload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

/**
 * Turns a raw network result into the (success, JSON) call on the listener of LogoutCallbacks.
 */
public final class LogoutResponseCallback extends Lambda<Unit> implements Function2<Boolean, RawPayload, Unit> {
    public final LogoutCallbacks callbacks;

    public LogoutResponseCallback(LogoutCallbacks callbacks) {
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
        // The completion callback always gets false before the listener is invoked.
        if (completionCallback != null) completionCallback.invoke(hideLoader);

        // The listener gets data only on success with a parsable JSON object. Every other case
        // yields (false, null).
        if (rawPayload != null) {
            // Unboxing throws if success is null, but only when a payload is present.
            if (success) {
                JSONObject data = rawPayload.toJsonObject(); //fetch response data

                if (data != null) { //if the JSON object in response data is not null for success
                    // Only this call passes true. Example: (true, payload yielding null) instead
                    // falls to listener(false, null) after completion(false).
                    callbacks.listener.invoke(success, data);
                } else {
                    callbacks.listener.invoke(false, null);
                }
            } else {
                callbacks.listener.invoke(false, null);
            }
        } else {
            callbacks.listener.invoke(false, null);
        }
        return Unit.INSTANCE;
    }
}
