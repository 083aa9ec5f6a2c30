/*
 * Asks the server to create a report for one activity over a date range and reports back through
 * two caller-supplied callbacks. createReport sends true to the optional completion callback, then
 * passes ServerProcessor a JSON POST to /api/create-report carrying activity_id, start_date and
 * end_date plus two inline handlers. The response handler sends false and maps the reply onto the
 * result listener; the failure handler sends false and shows the logout dialog. The handlers match
 * ReportResponseHandler and ReportFailureAction but read this object's fields directly.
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

public final class ReportCreator {
    public final Function2<Boolean, JSONObject, Unit> resultListener;
    public final Function1<Boolean, Unit> completionCallback;

    /**
     * start and end must be non-null and are sent unchanged; activityId is not checked, and a null
     * id is stored in the map as a null value.
     */
    public final void createReport(final Activity act, String activityId, String start, String end) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(start, "start");
        Intrinsics.checkNotNullParameter(end, "end");
        // Start signal; each handler below answers it with false.
        if (this.completionCallback != null) {
            Boolean startFlag = true;
            completionCallback.invoke(startFlag);
        }

        ServerProcessor server = new ServerProcessor(act);
        // The dates are passed as given, with no format check.
        HashMap params = new HashMap();
        params.put("activity_id", activityId);
        params.put("start_date", start);
        params.put("end_date", end);
        server.request(
                AppConfig.serverUrl + "/api/create-report",
                params,
                ServerProcessor.HttpMethod.POST,
                ServerProcessor.EncodingType.JSON,
                true,
                AppUtils.getPreference(act, "ctx", "TRACK_FILE_ASSESS", 0,
                        "ctx.getSharedPreferences\u2026ME, Context.MODE_PRIVATE)", "token_authorization", ""),
                new Function2<Boolean, RawPayload, Unit>() {
                    @Override
                    public Unit invoke(Boolean successFlag, RawPayload payload) {
                        // A null flag throws on unboxing. Example: true with a payload converting
                        // to a non-null object gives listener(true, data); true with a null
                        // payload, or a false flag, gives listener(false, null), after the
                        // completion callback has received false.
                        boolean success = successFlag;
                        boolean failure = false;
                        if (ReportCreator.this.completionCallback != null) {
                            ReportCreator.this.completionCallback.invoke(failure);
                        }

                        JSONObject data;
                        if (success) {
                            data = payload != null ? payload.toJsonObject() : null;
                            if (data != null) {
                                ReportCreator.this.resultListener.invoke(success, data);
                            } else {
                                ReportCreator.this.resultListener.invoke(failure, null);
                            }
                        } else {
                            ReportCreator.this.resultListener.invoke(failure, null);
                        }
                        return Unit.INSTANCE;
                    }
                },
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // Ends the operation with false, then shows the logout dialog over act;
                        // the result listener is not called on this path.
                        if (ReportCreator.this.completionCallback != null) {
                            boolean failed = false;
                            completionCallback.invoke(failed);
                        }

                        // 6: both flags take their defaults
                        SessionManager.showLogoutDialog(SessionManager.INSTANCE, act, false, false, 6);
                        return Unit.INSTANCE;
                    }
                },
                ServerProcessor.RequestIntent.DEFAULT);
    }

    public ReportCreator(Function2<? super Boolean, ? super JSONObject, Unit> resultListener, Function1<? super Boolean, Unit> completionCallback) {
        super();
        // Only the listener is required; a null completion callback skips every start and end
        // signal.
        Intrinsics.checkNotNullParameter(resultListener, "listener");
        this.resultListener = (Function2) resultListener;
        this.completionCallback = (Function1) completionCallback;
    }
}
