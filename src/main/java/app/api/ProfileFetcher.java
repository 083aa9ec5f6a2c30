/*
 * Fetches the profile with a GET to the server's /api/get-profile path and reports the result to
 * the listener given at construction. Progress, when a callback is set, is sent true at the very
 * start of fetchProfile, before the handlers, the ServerProcessor and the URL are built. It is
 * sent false from the handler the request runs. ResponseListener converts the payload into a
 * JSONObject and reports (true, json) or (false, null). LogoutAction ends progress and shows the
 * logout dialog for act. The nested classes use the outer listener and callback fields directly.
 */
package app.api;

import android.app.Activity;

import app.ui.SessionManager;
import app.network.RawPayload;
import app.network.ServerProcessor;
import app.util.AppUtils;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;
import app.config.AppConfig;

public final class ProfileFetcher {
    /**
     * Only listener is null-checked. callback may be null, so each use of it is guarded.
     */
    public ProfileFetcher(Function2<? super Boolean, ? super JSONObject, Unit> listener, Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = (Function2<Boolean, JSONObject, Unit>) listener;
        this.callback = (Function1<Boolean, Unit>) callback;
    }
    public final Function2<Boolean, JSONObject, Unit> listener;
    public final Function1<Boolean, Unit> callback;


    public final void fetchProfile(final Activity act) {
        Intrinsics.checkNotNullParameter(act, "act");
        // The callback is told true while the request runs and false once it ends
        Function1<Boolean, Unit> progress = callback;
        if (progress != null) {
            progress.invoke(Boolean.TRUE);
        }
        final class ResponseListener extends Lambda<Unit> implements Function2<Boolean, RawPayload, Unit> {
            @Override
            public Unit invoke(Boolean successArg, RawPayload rawPayload) {
                // Unboxing throws NullPointerException if a null success flag arrives.
                boolean success = successArg;
                Boolean failure = Boolean.valueOf(false);
                // This local shadows the outer progress variable, and both read the same field.
                // Progress ends before the listener hears anything.
                Function1<Boolean, Unit> progress = callback;
                if (progress != null) {
                    progress.invoke(failure);
                }
                if (success) {
                    // Success with a missing payload or a null JSON conversion is reported below
                    // exactly like a failed request.
                    JSONObject json = rawPayload != null ? rawPayload.toJsonObject() : null;
                    if (json != null) {
                        listener.invoke(Boolean.valueOf(success), json);
                    } else {
                        listener.invoke(failure, null);
                    }
                } else {
                    listener.invoke(failure, null);
                }
                return Unit.INSTANCE;
            }

            public ResponseListener() {
                // Lambda arity 2 matches the two-argument invoke.
                super(2);
            }
        }
        // Passed to request as its own action. It also sends progress false before the logout
        // dialog, so the true sent at the start is answered on this path too.
        final class LogoutAction extends Lambda<Unit> implements Function0<Unit> {
            @Override
            public Unit invoke() {
                Function1<Boolean, Unit> progress = callback;
                if (progress != null) {
                    progress.invoke(Boolean.FALSE);
                }
                // act is captured from fetchProfile's final parameter.
                SessionManager.showLogoutDialog(SessionManager.INSTANCE, act, false, false, 6);
                return Unit.INSTANCE;
            }

            public LogoutAction() {
                super(0);
            }
        }

        ServerProcessor serverProcessor = new ServerProcessor(act);
        StringBuilder urlBuilder = new StringBuilder();
        // serverUrl is used as given, so a trailing slash on it would yield a double slash before
        // api.
        urlBuilder.append(AppConfig.serverUrl);
        urlBuilder.append("/api");
        urlBuilder.append("/get-profile");
        // The URL string goes straight into the call, with no separate null check, and the empty
        // map sends no parameters.
        serverProcessor.request(urlBuilder.toString(), new HashMap<>(), ServerProcessor.HttpMethod.GET, ServerProcessor.EncodingType.JSON, true,
                AppUtils.getPreference(act, "ctx", "TRACK_FILE_ASSESS", 0, "ctx.getSharedPreferences\u2026ME, Context.MODE_PRIVATE)",
                "token_authorization", ""), new ResponseListener(), new LogoutAction(), ServerProcessor.RequestIntent.DEFAULT);
    }
}
