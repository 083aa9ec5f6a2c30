/*
 * Handles a raw server reply with the tag, callback and listener held in a RegisterCallbacks. It
 * logs the success flag and the payload under that tag, then sends false to the callback if one is
 * present. It reports the parsed JSON object to the listener only on success with a non-null
 * parse.
 */
package app.api;

import android.util.Log;

import app.network.RawPayload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class LogResponseCallback extends Lambda<Unit> implements Function2<Boolean, RawPayload, Unit> {
    public final RegisterCallbacks logCallbacks;

    public LogResponseCallback(RegisterCallbacks logCallbacks) {
        super(2);
        this.logCallbacks = logCallbacks;
    }

    @Override
    public Unit invoke(Boolean success, RawPayload rawResponse) {

        String tag = logCallbacks.tag;
        Log.d(tag, "success is : " + success);
        // The payload is joined by string concatenation, so a null payload logs as the text null
        // instead of throwing.
        Log.d(tag, "rawResponse is : " + rawResponse);

        //the callback has completed processing the request...
        Boolean hideLoader = false;

        final Function1<Boolean, Unit> completionCallback = logCallbacks.callback;
        if (completionCallback != null) completionCallback.invoke(hideLoader);

        // Every other case reports (false, null).
        if (rawResponse != null) {
            if (success) {
                JSONObject data = rawResponse.toJsonObject(); //fetch response data
                if (data != null) { //if the JSON object in response data is not null for success
                    logCallbacks.listener.invoke(success, data);
                } else {
                    logCallbacks.listener.invoke(false, null);
                }
            } else {
                logCallbacks.listener.invoke(false, null);
            }
        } else {
            logCallbacks.listener.invoke(false, null);
        }
        return Unit.INSTANCE;
    }
}
