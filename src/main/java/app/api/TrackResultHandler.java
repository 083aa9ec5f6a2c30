package app.api;

import app.network.RawPayload;

import org.json.JSONObject;

public final class TrackResultHandler extends p.m.b.e implements p.m.a.c_2<Boolean, RawPayload, p.i> {
    public TrackResultHandler(ListenerCallbacks listenerCallbacks) {
        super(2);
        this.callbacks = listenerCallbacks;
    }
    /**
     * Progress gets false before the listener runs, whatever the outcome.
     */
    @Override
    public final Object a(Object successArg, Object payloadArg) {
        boolean success = ((Boolean) successArg).booleanValue();
        RawPayload rawPayload = (RawPayload) payloadArg;
        Boolean failure = Boolean.valueOf(false);
        p.m.a.b<Boolean, p.i> progress = this.callbacks.callback;
        if (progress != null) {
            progress.c(failure);
        }
        // The listener sees true only together with a non-null JSON object; a failed request or a
        // payload without an object both arrive as (false, null).
        if (success) {
            JSONObject json = rawPayload != null ? rawPayload.toJsonObject() : null;
            if (json != null) {
                this.callbacks.listener.a(Boolean.valueOf(success), json);
            } else {
                this.callbacks.listener.a(failure, null);
            }
        } else {
            this.callbacks.listener.a(failure, null);
        }
        return p.i.a;
    }

    public final ListenerCallbacks callbacks;

}
