package app.api;

import android.app.Activity;

import app.ui.SessionManager;
import app.network.RawPayload;
import app.network.ServerProcessor;
import com.common.shared.util.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class ProfileFetcher {
    public ProfileFetcher(p.m.a.c_2<? super Boolean, ? super JSONObject, p.i> listener, p.m.a.b<? super Boolean, p.i> callback) {
        p.m.b.d.f(listener, "listener");
        this.listener = (p.m.a.c_2<Boolean, JSONObject, p.i>) listener;
        this.callback = (p.m.a.b<Boolean, p.i>) callback;
    }
    public final p.m.a.c_2<Boolean, JSONObject, p.i> listener;
    public final p.m.a.b<Boolean, p.i> callback;


    /**
     * Sends a GET to get-profile with no parameters. Progress is set to true before the handlers
     * and the URL are built.
     */
    public final void fetchProfile(final Activity act) {
        p.m.b.d.f(act, "act");
        // The callback is told true while the request runs and false once it ends
        p.m.a.b<Boolean, p.i> progress = callback;
        if (progress != null) {
            progress.c(Boolean.TRUE);
        }
        // Progress gets false first. The listener then gets (true, JSON) only when the request
        // succeeded and the payload gave an object, and (false, null) otherwise.
        final class ResponseListener extends p.m.b.e implements p.m.a.c_2<Boolean, RawPayload, p.i> {
            @Override
            public Object a(Object successArg, Object payloadArg) {
                boolean success = ((Boolean) successArg).booleanValue();
                RawPayload rawPayload = (RawPayload) payloadArg;
                Boolean failure = Boolean.valueOf(false);
                p.m.a.b<Boolean, p.i> progress = callback;
                if (progress != null) {
                    progress.c(failure);
                }
                if (success) {
                    JSONObject json = rawPayload != null ? rawPayload.toJsonObject() : null;
                    if (json != null) {
                        listener.a(Boolean.valueOf(success), json);
                    } else {
                        listener.a(failure, null);
                    }
                } else {
                    listener.a(failure, null);
                }
                return p.i.a;
            }

            public ResponseListener() {
                super(2);
            }
        }
        // Passed to request2 as its own action. It also sends progress false before the logout
        // dialog, so the true sent at the start is answered on this path too.
        final class LogoutAction extends p.m.b.e implements p.m.a.a<p.i> {
            @Override
            public Object b() {
                p.m.a.b<Boolean, p.i> progress = callback;
                if (progress != null) {
                    progress.c(Boolean.FALSE);
                }
                SessionManager.showLogoutDialog$default(SessionManager.INSTANCE, act, false, false, 6);
                return p.i.a;
            }

            public LogoutAction() {
                super(0);
            }
        }

        ServerProcessor serverProcessor = new ServerProcessor(act);
        StringBuilder sb = new StringBuilder();
        sb.append("https://backend.service.example");
        sb.append("/api");
        sb.append("/get-profile");
        // The auth token is read from the TRACK_FILE_ASSESS preferences under the key
        // token_authorization, the same as for the emoji request.
        serverProcessor.request2(sb.toString(), new HashMap<String, String>(), ServerProcessor.HttpMethod.GET, ServerProcessor.EncodingType.JSON, true,
                AppUtils.getPreferenceString(act, "ctx", "TRACK_FILE_ASSESS", 0, "ctx.getSharedPreferences\u2026ME, Context.MODE_PRIVATE)",
                "token_authorization", ""), new ResponseListener(), new LogoutAction(), ServerProcessor.RequestIntent.DEFAULT);
    }
}
