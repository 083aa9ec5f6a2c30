/*
 * Handles the reply to the login POST that LoginTokenHandler sends. It reaches the listener and
 * the completion callback through the handler's SessionCallbacks. It sends false to the callback
 * if one is present, and passes the parsed JSON object on only for a successful request with a
 * non-null parse.
 */
package app.api;

import app.network.RawPayload;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class LoginResponseCallback extends Lambda<Unit> implements Function2<Boolean, RawPayload, Unit> {
    /**
     * The reply reads sessionCallbacks through this handler, which is the same object that built
     * the request.
     */
    public final LoginTokenHandler loginHandler;

    public LoginResponseCallback(LoginTokenHandler loginHandler) {
        super(2);
        this.loginHandler = loginHandler;
    }


    @Override
    public Unit invoke(Boolean success, RawPayload rawPayload) {
        Boolean hideLoader = false;
        final Function1<Boolean, Unit> completionCallback = loginHandler.sessionCallbacks.completionCallback;
        if (completionCallback != null) completionCallback.invoke(hideLoader);

        // A null payload, a failure or a null parse reports (false, null).
        if (rawPayload != null) {
            if (success) {
                JSONObject data = rawPayload.toJsonObject(); //fetch response data

                if (data != null) { //if the JSON object in response data is not null for success
                    loginHandler.sessionCallbacks.listener.invoke(success, data);
                } else {
                    loginHandler.sessionCallbacks.listener.invoke(false, null);
                }
            } else {
                loginHandler.sessionCallbacks.listener.invoke(false, null);
            }
        } else {
            loginHandler.sessionCallbacks.listener.invoke(false, null);
        }
        return Unit.INSTANCE;
    }
}
