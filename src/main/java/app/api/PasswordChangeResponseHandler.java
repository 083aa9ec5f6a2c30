/*
 * Turns a network result, a success flag and a RawPayload, into calls on the shared
 * PasswordChangeCallbacks. The completion callback, when present, gets false first. The result
 * listener then gets either true with the parsed JSON object or false with null, so it never sees
 * true without data.
 */
package app.api;

import app.network.RawPayload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class PasswordChangeResponseHandler extends Lambda<Unit> implements Function2<Boolean, RawPayload, Unit> {
    public PasswordChangeResponseHandler(PasswordChangeCallbacks callbacks) {
        // Arity 2 matches the Function2 interface.
        super(2);
        this.callbacks = callbacks;
    }
    /**
     * Progress gets false before the listener runs, whatever the outcome.
     */
    @Override
    public final Unit invoke(Boolean successArg, RawPayload payloadArg) {
        // Unboxing throws when successArg is null, so the caller must always supply a flag.
        boolean success = ((Boolean) successArg).booleanValue();
        RawPayload rawPayload = (RawPayload) payloadArg;
        // This one boxed false goes to the completion callback and to both of the listener's
        // failure calls.
        Boolean failure = Boolean.valueOf(false);
        Function1<Boolean, Unit> progress = this.callbacks.completionCallback;
        if (progress != null) {
            progress.invoke(failure);
        }
        // The listener sees true only together with a non-null JSON object; a failed request or a
        // payload without an object both arrive as (false, null).
        if (success) {
            // Example: success true with a null payload skips toJsonObject and sends (false,
            // null), the same as a failed request.
            JSONObject json = rawPayload != null ? rawPayload.toJsonObject() : null;
            if (json != null) {
                this.callbacks.resultListener.invoke(Boolean.valueOf(success), json);
            } else {
                this.callbacks.resultListener.invoke(failure, null);
            }
        } else {
            this.callbacks.resultListener.invoke(failure, null);
        }
        return Unit.INSTANCE;
    }

    public final PasswordChangeCallbacks callbacks;

}
