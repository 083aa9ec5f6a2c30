/*
 * Updates notification settings on the server from either a caller-given value or the device's
 * Firebase instance token, and reports back through two callbacks. refreshSettings sends true to
 * the optional completion callback, then either posts the value at once or first fetches a token
 * asynchronously and posts that. postSettings builds the body and sends it as a JSON POST to
 * /api/settings with two inline handlers: one maps the reply onto the result listener, the other
 * shows the logout dialog. Each handler, and the empty-token branch, sends false to the completion
 * callback to close the operation.
 */
package app.api;

import android.app.Activity;
import android.util.Log;

import app.ui.SessionManager;
import app.fcm.TokenCallback;
import app.network.RawPayload;
import app.network.ServerProcessor;
import app.util.AppUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;
import app.config.AppConfig;

public final class NotificationSettings {
    /**
     * Fixed tag for the debug line that records each fresh token.
     */
    public final String logTag;
    public final Function2<Boolean, JSONObject, Unit> resultListener;
    public final Function1<Boolean, Unit> completionCallback;

    /**
     * Builds the request body. With a non-empty token it is {"token": token, "device_type": 1} and
     * enabled is dropped. Otherwise it is {"is_notification_enabled": enabled}, which may
     * hold null. This method does not signal start; refreshSettings does.
     */
    public final void postSettings(final Activity activity, String enabled, final String token) {
        // Held as Object so the token branch can replace it with the integer 1; the single put
        // after the branch then serves both bodies.
        Object paramValue = enabled;
        ServerProcessor server = new ServerProcessor(activity);
        HashMap<String, Object> params = new HashMap<>();
        String key;
        // An empty token counts as absent, so "" falls back to the is_notification_enabled body.
        if (token != null && token.length() != 0) {
            params.put("token", token);
            paramValue = 1;
            key = "device_type";
        } else {
            key = "is_notification_enabled";
        }
        params.put(key, paramValue);
        // 256: the request mode takes its default
        ServerProcessor.requestWithDefaults(
                server,
                AppConfig.serverUrl + "/api/settings",
                params,
                ServerProcessor.HttpMethod.POST,
                ServerProcessor.EncodingType.JSON,
                true,
                AppUtils.getPreference(activity, "ctx", "TRACK_FILE_ASSESS", 0,
                        "ctx.getSharedPreferences\u2026ME, Context.MODE_PRIVATE)", "token_authorization", ""),
                new Function2<Boolean, RawPayload, Unit>() {
                    @Override
                    public Unit invoke(Boolean successFlag, RawPayload payload) {
                        // A null flag throws on unboxing. A true flag whose payload converts to
                        // null still reaches the listener as (false, null).
                        boolean success = successFlag;
                        boolean failure = false;
                        // The end signal precedes the listener call, so callers see false before
                        // the result.
                        if (NotificationSettings.this.completionCallback != null) {
                            NotificationSettings.this.completionCallback.invoke(failure);
                        }

                        JSONObject data;
                        if (success) {
                            data = payload != null ? payload.toJsonObject() : null;
                            if (data != null) {
                                NotificationSettings.this.resultListener.invoke(success, data);
                            } else {
                                NotificationSettings.this.resultListener.invoke(failure, null);
                            }
                        } else {
                            NotificationSettings.this.resultListener.invoke(failure, null);
                        }
                        return Unit.INSTANCE;
                    }
                },
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Ends the operation with false and shows the logout dialog over the
                        // activity given to postSettings; the result listener is not called here.
                        if (NotificationSettings.this.completionCallback != null) {
                            boolean failed = false;
                            NotificationSettings.this.completionCallback.invoke(failed);
                        }

                        // 6: both flags take their defaults
                        SessionManager.showLogoutDialog(SessionManager.INSTANCE, activity, false, false, 6);
                        return Unit.INSTANCE;
                    }
                },
                null,
                256);
    }

    /**
     * act must be non-null. A non-null value is posted straight away as the
     * is_notification_enabled setting; a null value means the current Firebase instance token is
     * fetched and posted instead.
     */
    public final void refreshSettings(final Activity act, String value) {
        Intrinsics.checkNotNullParameter(act, "act");
        if (this.completionCallback != null) {
            // The only start signal of the flow; postSettings sends none, so calling postSettings
            // directly yields an end signal with no start.
            this.completionCallback.invoke(Boolean.TRUE);
        }
        if (value == null) {
            Function1<String, Unit> listener = new Function1<String, Unit>() {
                @Override
                public Unit invoke(String freshToken) {
                    String tag = NotificationSettings.this.logTag;
                    String message = "freshToken is : " + freshToken;
                    Intrinsics.checkNotNullParameter(tag, "key");
                    Intrinsics.checkNotNullParameter(message, "msg");
                    Log.d(tag, message);
                    // A null or empty token ends the flow with false and posts nothing, so the
                    // result listener is not called on this path.
                    if (freshToken == null || freshToken.length() == 0) {
                        if (NotificationSettings.this.completionCallback != null) {
                            NotificationSettings.this.completionCallback.invoke(Boolean.FALSE);
                        }
                    } else {
                        // Null for enabled plus the token selects the token body, e.g. {"token":
                        // freshToken, "device_type": 1}.
                        NotificationSettings.this.postSettings(act, (String) null, freshToken);
                    }
                    return Unit.INSTANCE;
                }
            };
            Intrinsics.checkNotNullParameter(listener, "listener");
            // Uses the default FirebaseApp, which must already be initialised.
            FirebaseInstanceId firebaseInstance = FirebaseInstanceId.getInstance(FirebaseApp.getInstance());
            Intrinsics.checkNotNullExpressionValue(firebaseInstance, "FirebaseInstanceId.getInstance()");
            Task<InstanceIdResult> taskImpl = firebaseInstance.getInstanceId();
            TokenCallback tokenCallback = new TokenCallback(listener);
            Objects.requireNonNull(taskImpl);
            // The completion listener runs on the main thread; TokenCallback wraps the listener
            // defined above.
            taskImpl.addOnCompleteListener(TaskExecutors.MAIN_THREAD, tokenCallback);
        } else {
            this.postSettings(act, value, (String) null);
        }
    }

    public NotificationSettings(Function2<? super Boolean, ? super JSONObject, Unit> resultListener, Function1<? super Boolean, Unit> completionCallback) {
        super();
        // Only the listener must be non-null; completionCallback may be null.
        Intrinsics.checkNotNullParameter(resultListener, "listener");
        this.resultListener = (Function2) resultListener;
        this.completionCallback = (Function1) completionCallback;
        this.logTag = "#mainSettings";
    }
}
