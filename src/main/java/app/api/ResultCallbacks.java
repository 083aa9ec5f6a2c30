package app.api;

import org.json.JSONObject;

public final class ResultCallbacks {
    /**
     * A listener for (ok, JSON) results plus a progress callback that may be null.
     */
    public ResultCallbacks(p.m.a.c_2<? super Boolean, ? super JSONObject, p.i> listener, p.m.a.b<? super Boolean, p.i> callback) {
        p.m.b.d.f(listener, "listener");
        this.listener = (p.m.a.c_2<Boolean, JSONObject, p.i>) listener;
        this.callback = (p.m.a.b<Boolean, p.i>) callback;
    }
    public final p.m.a.c_2<Boolean, JSONObject, p.i> listener;
    public final p.m.a.b<Boolean, p.i> callback;
}
