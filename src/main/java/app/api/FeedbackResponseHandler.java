/*
 * Turns a network result, a success flag and a RawPayload, into calls on the shared
 * FeedbackCallbacks. The progress callback, when present, gets false. The listener then gets
 * either true with the parsed JSON object or false with null.
 */
package app.api;

import app.network.RawPayload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class FeedbackResponseHandler extends Lambda<Unit> implements Function2<Boolean, RawPayload, Unit> {
    public FeedbackResponseHandler(FeedbackCallbacks callbacks) {
        // Arity 2 matches the Function2 interface.
        super(2);
        this.callbacks = callbacks;
    }
    /**
     * Progress gets false before the listener runs, on every outcome.
     */
    @Override
    public final Unit invoke(Boolean successArg, RawPayload payloadArg) {
        // Unboxing throws when successArg is null, so the caller must always supply a flag.
        boolean success = ((Boolean) successArg).booleanValue();
        RawPayload rawPayload = (RawPayload) payloadArg;
        // This one boxed false goes to progress and to both of the listener's failure calls.
        Boolean failure = Boolean.valueOf(false);
        Function1<Boolean, Unit> progress = this.callbacks.callback;
        if (progress != null) {
            progress.invoke(failure);
        }
        // The listener sees true only with a non-null JSON object; a failed request or a payload
        // without an object both arrive as (false, null).
        if (success) {
            // Example: success true with a null payload skips toJsonObject and sends (false,
            // null), the same as a failed request.
            JSONObject json = rawPayload != null ? rawPayload.toJsonObject() : null;
            if (json != null) {
                this.callbacks.listener.invoke(Boolean.valueOf(success), json);
            } else {
                this.callbacks.listener.invoke(failure, null);
            }
        } else {
            this.callbacks.listener.invoke(failure, null);
        }
        return Unit.INSTANCE;
    }

    public final FeedbackCallbacks callbacks;

}
