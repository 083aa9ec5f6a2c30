/*
 * Two-argument response handler that turns a success flag and raw payload into one call on the
 * result listener held in ActivityDetailsCallbacks, after first sending false to the optional
 * completion callback.
 */
package app.api;

import app.network.RawPayload;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class ActivityDetailsResponseHandler extends Lambda<Unit> implements Function2<Boolean, RawPayload, Unit> {
    public final ActivityDetailsCallbacks holder;

    public ActivityDetailsResponseHandler(ActivityDetailsCallbacks callbacks) {
        super(2);
        this.holder = callbacks;
    }

    @Override
    public Unit invoke(Boolean successFlag, RawPayload payload) {
        // A null flag would throw here on unboxing. Example: (true, payload converting to
        // {"id":5}) gives listener(true, that object); (true, null payload) or a false flag gives
        // listener(false, null).
        boolean success = successFlag;
        boolean failure = false;
        if (this.holder.completionCallback != null) {
            holder.completionCallback.invoke(failure);
        }

        JSONObject data;
        if (success) {
            data = payload != null ? payload.toJsonObject() : null;
            if (data != null) {
                holder.resultListener.invoke(success, data);
            } else {
                holder.resultListener.invoke(failure, null);
            }
        } else {
            holder.resultListener.invoke(failure, null);
        }
        return Unit.INSTANCE;
    }
}
