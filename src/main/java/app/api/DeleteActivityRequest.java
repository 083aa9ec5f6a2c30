/*
 * Sends a delete request for one activity id to the app server and reports the outcome through two
 * caller-supplied callbacks. deleteActivity signals start by passing true to the optional
 * completion callback, then hands ServerProcessor a GET request with an empty parameter map plus
 * two inline handlers. The response handler sends false to the completion callback and maps the
 * reply onto the result listener; the failure handler sends false and shows the logout dialog.
 * Both handlers match DeleteResponseHandler and DeleteFailureAction but read this object's fields
 * directly.
 */
package app.api;

import android.app.Activity;

import app.ui.SessionManager;
import app.network.RawPayload;
import app.network.ServerProcessor;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.json.JSONObject;
import app.config.AppConfig;

public final class DeleteActivityRequest {
    public final Function2<Boolean, JSONObject, Unit> resultListener;
    public final Function1<Boolean, Unit> completionCallback;

    /**
     * act must be non-null; it builds the ServerProcessor and is also the activity the failure
     * handler shows its dialog over.
     */
    public final void deleteActivity(final Activity act, String activityId) {
        Intrinsics.checkNotNullParameter(act, "act");
        // Start signal; each handler below answers it with false, so a caller can pair the two as
        // start and end.
        if (this.completionCallback != null) {
            Boolean startFlag = true;
            completionCallback.invoke(startFlag);
        }
        ServerProcessor server = new ServerProcessor(act);
        // activityId reaches the request only through this URL; the parameter map passed below is
        // empty.
        String structUrl = AppUtils.concat(AppConfig.serverUrl + "/api/delete-activity/", activityId);
        server.request(structUrl,
                new HashMap<>(),
                ServerProcessor.HttpMethod.GET,
                ServerProcessor.EncodingType.JSON,
                true,
                AppUtils.getPreference(act, "ctx", "TRACK_FILE_ASSESS", 0,
                        "ctx.getSharedPreferences\u2026ME, Context.MODE_PRIVATE)", "token_authorization", ""),
                new Function2<Boolean, RawPayload, Unit>() {
                    @Override
                    public Unit invoke(Boolean successFlag, RawPayload payload) {
                        // A null flag would fail here on unboxing. A false flag, or a payload that
                        // is null or converts to null, gives listener(false, null); otherwise the
                        // listener gets (true, data).
                        boolean success = successFlag;
                        boolean failure = false;
                        // The end signal goes out before the listener call, so the completion
                        // callback sees false before any result arrives.
                        if (DeleteActivityRequest.this.completionCallback != null) {
                            DeleteActivityRequest.this.completionCallback.invoke(failure);
                        }

                        JSONObject data;
                        if (success) {
                            data = payload != null ? payload.toJsonObject() : null;
                            if (data != null) {
                                DeleteActivityRequest.this.resultListener.invoke(success, data);
                            } else {
                                DeleteActivityRequest.this.resultListener.invoke(failure, null);
                            }
                        } else {
                            DeleteActivityRequest.this.resultListener.invoke(failure, null);
                        }
                        return Unit.INSTANCE;
                    }
                },
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Ends the operation with false, like the response handler, then shows the
                        // logout dialog over act; the result listener is not called on this path.
                        if (DeleteActivityRequest.this.completionCallback != null) {
                            boolean failed = false;
                            DeleteActivityRequest.this.completionCallback.invoke(failed);
                        }

                        // 6: both flags take their defaults
                        SessionManager.showLogoutDialog(SessionManager.INSTANCE, act, false, false, 6);
                        return Unit.INSTANCE;
                    }
                },
                ServerProcessor.RequestIntent.DEFAULT);
    }

    public DeleteActivityRequest(Function2<? super Boolean, ? super JSONObject, Unit> resultListener, Function1<? super Boolean, Unit> completionCallback) {
        super();
        // Only the listener is checked; a null completion callback is allowed, and every use of it
        // is guarded.
        Intrinsics.checkNotNullParameter(resultListener, "listener");
        this.resultListener = (Function2) resultListener;
        this.completionCallback = (Function1) completionCallback;
    }
}
