package app.api;

import android.app.Activity;

import app.ui.SessionManager;
import app.network.RawPayload;
import app.network.ServerProcessor;
import com.common.shared.util.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class EmojiFetcher {
     /**
      * Sends a GET to get-emojis with no parameters. The result goes to listener, and progress to
      * callback when it is set.
      */
     public final void fetchEmojis(final Activity act) {
        p.m.b.d.f(act, "act");
        StringBuilder sb = new StringBuilder();
        sb.append("https://backend.service.example");
        sb.append("/api");
        sb.append("/get-emojis");
        // The callback is told true while the request runs and false once it ends
        p.m.a.b<Boolean, p.i> progress = callback;
        if (progress != null) {
            progress.c(Boolean.TRUE);
        }
        ServerProcessor serverProcessor = new ServerProcessor(act);
        String url = sb.toString();
        p.m.b.d.b(url, "url.toString()");
        // Progress gets false first. The listener then gets (true, JSON) only when the request
        // succeeded and the payload gave an object, and (false, null) otherwise.
        final class ResponseListener extends p.m.b.e implements p.m.a.c_2<Boolean, RawPayload, p.i> {
            @Override
            public Object a(Object successArg, Object payloadArg) {
                boolean success = ((Boolean) successArg).booleanValue();
                RawPayload rawPayload = (RawPayload) payloadArg;
                Boolean failure = Boolean.valueOf(false);
                p.m.a.b<Boolean, p.i> progress = EmojiFetcher.this.callback;
                if (progress != null) {
                    progress.c(failure);
                }
                if (success) {
                    JSONObject json = rawPayload != null ? rawPayload.toJsonObject() : null;
                    if (json != null) {
                        EmojiFetcher.this.listener.a(Boolean.valueOf(success), json);
                    } else {
                        EmojiFetcher.this.listener.a(failure, null);
                    }
                } else {
                    EmojiFetcher.this.listener.a(failure, null);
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
                p.m.a.b<Boolean, p.i> progress = EmojiFetcher.this.callback;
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
        // The auth token is read from the TRACK_FILE_ASSESS preferences under the key
        // token_authorization.
        serverProcessor.request2(url, new HashMap<String, String>(), ServerProcessor.HttpMethod.GET, ServerProcessor.EncodingType.JSON, true,
                AppUtils.getPreferenceString(act, "ctx", "TRACK_FILE_ASSESS", 0, "ctx.getSharedPreferences\u2026ME, Context.MODE_PRIVATE)",
                "token_authorization", ""), new ResponseListener(), new LogoutAction(), ServerProcessor.RequestIntent.DEFAULT);
    }

    public EmojiFetcher(final p.m.a.c_2<? super Boolean, ? super JSONObject, p.i> listener, final p.m.a.b<? super Boolean, p.i> callback) {
        p.m.b.d.f(listener, "listener");
        this.listener = (p.m.a.c_2<Boolean, JSONObject, p.i>) listener;
        this.callback = (p.m.a.b<Boolean, p.i>) callback;
    }

    public final p.m.a.c_2<Boolean, JSONObject, p.i> listener;
    public final p.m.a.b<Boolean, p.i> callback;
}
