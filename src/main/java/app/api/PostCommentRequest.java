package app.api;

import android.app.Activity;
import android.content.Context;

import app.ui.SessionManager;
import app.model.Comment;
import app.network.ApiRequest;
import app.network.RawPayload;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;
import app.config.AppConfig;

/**
 * Posts one comment for an activity using the stored authorization token. The result goes to
 * resultListener as (success, JSON).
 */
public final class PostCommentRequest {
    public final Function2<Boolean, JSONObject, Unit> resultListener;
    public final Function1<Boolean, Unit> progressCallback;

    public PostCommentRequest(Function2<? super Boolean, ? super JSONObject, Unit> listener, Function1<? super Boolean, Unit> completionCallback) {
        this.resultListener = (Function2<Boolean, JSONObject, Unit>) listener;
        // The second argument is stored as progressCallback, and it receives true at the start and
        // false when the request ends or the dialog action runs.
        this.progressCallback = (Function1<Boolean, Unit>) completionCallback;
    }

    /**
     * Posts a comment for the activity referenced by the given data
     *
     * @param act  the activity which calls this methods
     * @param data the POJO data class object for Comment
     */
    public final void postComment(Activity act, Comment data) {
        Boolean showLoader = true;
        final Function1<Boolean, Unit> completionCallback = this.progressCallback;
        // This true is balanced by the false sent from both the response callback and the dialog
        // action.
        if (completionCallback != null) completionCallback.invoke(showLoader);

        ApiRequest request = new ApiRequest(act);

        // The activity id becomes the last path segment; for example, id 7 gives
        // .../post-comment/7.
        String url = new StringBuilder(AppConfig.serverUrl + "/api/post-comment/")
                .append(data.activityId).toString();

        // displayName is passed to sendRequest as its file argument, separate from the JSON
        // params.
        String file = data.displayName;
        HashMap<String, Object> params = new HashMap<>();

        // With a null type, params stays empty, so neither type nor comment is sent.
        String type = data.type;
        if (type != null) {
            params.put("type", type);
            // only types "1" and "2" carry a comment text
            if (type.equals("1") || type.equals("2")) {
                // data.comment is put even if it is null, because HashMap accepts null values.
                params.put("comment", data.comment);
            }
        }

        // This is a local class so it can reach this request's resultListener and progressCallback
        // directly.
        final class PostResponseCallback extends Lambda<Unit> implements Function2<Boolean, RawPayload, Unit> {
            PostResponseCallback() {
                super(2);
            }

            @Override
            public Unit invoke(Boolean success, RawPayload rawPayload) {
                Boolean hideLoader = false;
                final Function1<Boolean, Unit> completionCallback = progressCallback;
                // The loader flag returns to false before the listener runs, on every outcome.
                if (completionCallback != null) completionCallback.invoke(hideLoader);

                if (rawPayload != null) {
                    if (success) {
                        // Inside this callback, data is the response JSON and shadows the Comment
                        // parameter of postComment.
                        JSONObject data = rawPayload.toJsonObject(); //fetch response data

                        if (data != null) { //if the JSON object in response data is not null for success
                            resultListener.invoke(success, data);
                        } else {
                            resultListener.invoke(false, null);
                        }
                    } else {
                        resultListener.invoke(false, null);
                    }
                } else {
                    resultListener.invoke(false, null);
                }
                return Unit.INSTANCE;
            }
        }

        // Used for the session dialog path. It sends false to progressCallback, shows the dialog
        // over act, and never calls resultListener.
        final class PostDialogAction extends Lambda<Unit> implements Function0<Unit> {
            PostDialogAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                final Function1<Boolean, Unit> completionCallback = progressCallback;
                if (completionCallback != null) completionCallback.invoke(false);
                SessionManager.showLogoutDialog(SessionManager.INSTANCE, act, false, false, 6);
                return Unit.INSTANCE;
            }
        }

        PostResponseCallback responseCallback = new PostResponseCallback();

        PostDialogAction dialogAction = new PostDialogAction();

        // This request goes through ApiRequest rather than ServerProcessor and is tagged
        // POST_COMMENT. The token is read fresh from preferences on each call.
        request.sendRequest(url, file, params, ApiRequest.HttpMethod.POST, ApiRequest.EncodingType.JSON,
                true, act.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE)
                        .getString("token_authorization", ""), responseCallback,
                dialogAction, ApiRequest.RequestType.POST_COMMENT);

    }
}
