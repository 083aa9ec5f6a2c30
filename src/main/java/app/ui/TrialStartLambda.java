/*
 * Handles the two choices passed in by the owning SkuListHandler2 as an integer request type. Code
 * 0 shows progress and POSTs start_trial as JSON to the server's settings endpoint with the stored
 * authorization token. TrialResultLambda and ProgressLambda are wrapped in ResultCallbacks and
 * handed to the response handlers. Code 1 opens the plan chooser directly, and any other code does
 * nothing.
 */
package app.ui;

import android.content.SharedPreferences;

import app.api.ProfileOpenAction;
import app.api.ProfileResultHandler;
import app.api.ResultCallbacks;
import app.network.ServerProcessor;

import com.fentatro.MainActivity;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.config.AppConfig;

public final class TrialStartLambda extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final SkuListHandler2 owner;
    public TrialStartLambda(SkuListHandler2 handler) {
        super(1);
        owner = handler;
    }
    @Override
    public Unit invoke(Integer requestType) {
        int code = ((Number) requestType).intValue();
        // 0 starts the trial on the server, 1 opens the plan chooser.
        switch (code) {
            case 0: {
                MainActivity activity = owner.holder;
                int requestCode = MainActivity.defaultRequestCode;
                // One ResultCallbacks instance is shared by ProfileResultHandler and
                // ProfileOpenAction, so both handlers see the same result and progress callbacks.
                ResultCallbacks callback = new ResultCallbacks(new TrialResultLambda(activity), new ProgressLambda(activity));

                // If the progress slot is set, it is invoked with TRUE before the request is sent.
                Function1<Boolean, Unit> progressCallback = callback.callback;
                if (progressCallback != null) {
                    progressCallback.invoke(Boolean.TRUE);
                }
                ServerProcessor processor = new ServerProcessor(activity);
                HashMap<String, String> params = new HashMap<>();
                // The request body has a single entry, start_trial set to "1".
                params.put("start_trial", "1");
                // The token is read from the TRACK_FILE_ASSESS preferences opened with mode 0. If
                // the key is absent, an empty string is sent as the authorization value.
                SharedPreferences preferences = activity.getSharedPreferences("TRACK_FILE_ASSESS", 0);
                ServerProcessor.requestWithDefaults(processor,
                        AppConfig.serverUrl + "/api/settings",
                        params,
                        ServerProcessor.HttpMethod.POST,
                        ServerProcessor.EncodingType.JSON,
                        true,
                        preferences.getString("token_authorization", ""),
                        new ProfileResultHandler(callback),
                        new ProfileOpenAction(callback, activity),
                        null, 256);
                break;
            }
            // There is no break here, but case 1 is the last label, so control simply leaves the
            // switch.
            case 1: {
                MainActivity activity = owner.holder;
                int requestCode = MainActivity.defaultRequestCode;
                // Unlike case 0, this path makes no server call and shows no progress dialog.
                activity.showPlanChooser(false, null);

            }
        }
        return Unit.INSTANCE;
    }
}
