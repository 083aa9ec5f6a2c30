/*
 * Takes a device token and posts a JSON login request to /api/login with the stored email and
 * password. LoginResponseCallback then handles the reply through this handler's SessionCallbacks.
 * A null token only sends false to the completion callback.
 */
package app.api;

import app.model.Credentials;
import app.network.ServerProcessor;

import com.fentatro.SignInUpActivity;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.config.AppConfig;

public final class LoginTokenHandler extends Lambda<Unit> implements Function1<String, Unit> {

    public final SessionCallbacks sessionCallbacks;
    public final SignInUpActivity activity;
    public final Credentials credentials;

    public LoginTokenHandler(SessionCallbacks sessionCallbacks, SignInUpActivity activity, Credentials credentials) {
        super(1);
        this.sessionCallbacks = sessionCallbacks;
        this.activity = activity;
        this.credentials = credentials;
    }

    @Override
    public Unit invoke(String deviceToken) {
        // No request is made on this path, so the listener is never called.
        if (deviceToken == null) {
            final Function1<Boolean, Unit> completionCallback = sessionCallbacks.completionCallback;
            if (completionCallback != null) completionCallback.invoke(false);
        } else {
            ServerProcessor processor = new ServerProcessor(activity);

            /*POST request body*/
            HashMap<String, Object> params = new HashMap<>();
            params.put("email", credentials.email);
            params.put("device_type", 1);
            params.put("token", deviceToken);
            params.put("password", credentials.password);

            String url = AppConfig.serverUrl + "/api/login";

            // The request passes false, a null token and a null dialog action, where the details
            // and comment requests pass true and the saved authorization token, and it uses the
            // LOGIN request intent.
            processor.request(url, params, ServerProcessor.HttpMethod.POST, ServerProcessor.EncodingType.JSON, false,
                    null, new LoginResponseCallback(this),
                    null, ServerProcessor.RequestIntent.LOGIN);

        }
        return Unit.INSTANCE;
    }
}
