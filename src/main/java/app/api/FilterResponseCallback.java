/*
 * Turns a raw server reply for a filter request into one listener call. It first sends false to
 * the optional completion callback. It then passes the parsed JSON object on only when the request
 * succeeded and parsing gave a non-null object.
 */
package app.api;

import app.network.RawPayload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class FilterResponseCallback extends Lambda<Unit> implements Function2<Boolean, RawPayload, Unit> {
    public final FilterCallbacks callbacks;

    public FilterResponseCallback(FilterCallbacks callbacks) {
        super(2);
        this.callbacks = callbacks;
    }

    @Override
    public Unit invoke(Boolean success, RawPayload rawPayload) {
        Boolean hideLoader = false;
        final Function1<Boolean, Unit> completionCallback = callbacks.completionCallback;
        if (completionCallback != null) completionCallback.invoke(hideLoader);

        // A null payload, a failed request and a null parse result all end the same way, as
        // listener.invoke(false, null), so the listener is called exactly once per reply.
        if (rawPayload != null) {
            if (success) {
                JSONObject data = rawPayload.toJsonObject(); //fetch response data

                if (data != null) { //if the JSON object in response data is not null for success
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
