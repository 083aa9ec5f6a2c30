package app.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.ui.SessionManager;
import app.network.RawPayload;
import app.network.ServerProcessor;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;
import app.config.AppConfig;

/**
 * Fetches one activity's details using the stored authorization token. The result goes to
 * resultListener as (success, JSON).
 */
public final class ActivityDetailsRequest {

    public final Function2<Boolean, JSONObject, Unit> resultListener;
    public final Function1<Boolean, Unit> progressCallback;
    public final String logTag = "#mainActDtailsGetServ";

    public ActivityDetailsRequest(Function2<? super Boolean, ? super JSONObject, Unit> listener,
                                  Function1<? super Boolean, Unit> completionCallback) {
        this.resultListener = (Function2<Boolean, JSONObject, Unit>) listener;
        // The second argument is stored as progressCallback, and it receives true when the request
        // starts and false when it ends or the dialog action runs.
        this.progressCallback = (Function1<Boolean, Unit>) completionCallback;
    }

    /**
     * Requests the details of the activity with the given id
     *
     * @param act current {@link Activity} that is calling this method
     */
    public final void fetchActivityDetails(Activity act, String activityId) {
        Log.d(logTag, "request() is called");
        // The id becomes the last path segment verbatim; for example, id 42 gives
        // .../get-activity-details/42.
        StringBuilder url = new StringBuilder(AppConfig.serverUrl + "/api/get-activity-details/" + activityId);

        Boolean showLoader = true;
        final Function1<Boolean, Unit> completionCallback = this.progressCallback;
        // This true is balanced by the false sent from both the response callback and the dialog
        // action.
        if (completionCallback != null) completionCallback.invoke(showLoader);

        ServerProcessor processor = new ServerProcessor(act);
        String generatedUrl = url.toString();

        // The GET carries an empty parameter map, so the id travels only in the URL.
        HashMap<String, Object> params = new HashMap<>();

        // This is a local class so it can reach this request's resultListener and progressCallback
        // directly.
        final class FetchResponseCallback extends Lambda<Unit> implements Function2<Boolean, RawPayload, Unit> {
            FetchResponseCallback() {
                super(2);
            }

            @Override
            public Unit invoke(Boolean success, RawPayload rawPayload) {
                Boolean hideLoader = false;
                final Function1<Boolean, Unit> completionCallback = progressCallback;
                // The loader flag goes back to false before the listener runs, whatever the
                // outcome.
                if (completionCallback != null) completionCallback.invoke(hideLoader);

                // Only success with a parsable JSON object passes data on. A null payload, a
                // failure or a payload with no JSON object all give (false, null).
                if (rawPayload != null) {
                    if (success) {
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

        // Used for the session dialog path. It sends false to progressCallback and then shows the
        // dialog over act, and it never calls resultListener.
        final class FetchDialogAction extends Lambda<Unit> implements Function0<Unit> {
            FetchDialogAction() {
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

        FetchResponseCallback responseCallback = new FetchResponseCallback();

        FetchDialogAction dialogAction = new FetchDialogAction();

        // The token is read from the "TRACK_FILE_ASSESS" preferences under "token_authorization"
        // on every call, so a newly saved token applies to the next request.
        processor.request(generatedUrl, params, ServerProcessor.HttpMethod.GET, ServerProcessor.EncodingType.JSON,
                true, act.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE)
                        .getString("token_authorization", ""), responseCallback,
                dialogAction, ServerProcessor.RequestIntent.DEFAULT);
    }
}
