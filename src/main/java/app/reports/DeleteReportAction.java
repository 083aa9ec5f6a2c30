/*
 * Deletes a report by id from the reports list. It builds one ReportCallbacks from a snackbar
 * handler and a loading toggle for the fragment, calls its completion callback with true, and then
 * sends the delete request through ServerProcessor with the stored authorization token. Replies go
 * to ReportResponseHandler and failures to ReportFailureAction, and both work through the same
 * callbacks.
 */
package app.reports;

import app.api.ReportCallbacks;
import androidx.fragment.app.FragmentActivity;
import app.api.ReportFailureAction;
import app.api.ReportResponseHandler;
import app.network.ServerProcessor;

import app.util.AppUtils;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.config.AppConfig;

public final class DeleteReportAction extends Lambda<Unit> implements Function1<String, Unit> {
  public final ReportsListFragment fragment;

  public DeleteReportAction(ReportsListFragment fragment) {
    super(1);
    this.fragment = fragment;
  }

  @Override
  public Unit invoke(String reportId) {
    // A null id, or a fragment with no activity, sends nothing and returns Unit.INSTANCE.
    if (reportId != null) {
      FragmentActivity activity = fragment.getActivity();
      if (activity != null) {
        Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
        // One ReportCallbacks instance goes to both the response handler and the failure action,
        // so either outcome reaches the same snackbar and toggle callbacks.
        ReportCallbacks reportCallbacks = new ReportCallbacks(new ResponseSnackbarHandler(fragment), new LoadingToggleCallback(fragment));
        Intrinsics.checkNotNullParameter(activity, "act");
        Function1<Boolean, Unit> completionCallback = reportCallbacks.completionCallback;
        // If completionCallback is null, the request is still sent, just without the true signal
        // first.
        if (completionCallback != null) {
          completionCallback.invoke(Boolean.TRUE);
        }
        // The URL is the configured server URL, then the endpoint path, then the report id as its
        // last segment.
        String url = AppUtils.concat(AppConfig.serverUrl + "/api/delete-report/", reportId);
        ServerProcessor serverProcessor = new ServerProcessor(activity);
        ServerProcessor.HttpMethod httpMethod = ServerProcessor.HttpMethod.GET;
        ServerProcessor.EncodingType encodingType = ServerProcessor.EncodingType.JSON;
        // the authorization token is read from the app's private preferences
        serverProcessor.request(url, new HashMap<>(), httpMethod, encodingType, true,
            AppUtils.getPreference(activity, "ctx", "TRACK_FILE_ASSESS", 0, "ctx.getSharedPreferences\u2026ME, Context.MODE_PRIVATE)", "token_authorization", ""),
            new ReportResponseHandler(reportCallbacks), new ReportFailureAction(reportCallbacks, activity), ServerProcessor.RequestIntent.DEFAULT);
      }
    }
    return Unit.INSTANCE;
  }
}
