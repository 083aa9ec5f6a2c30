package app.reports;

import app.api.ReportCallbacks;
import app.api.ReportFailureAction;
import app.api.ReportResponseHandler;
import app.network.ServerProcessor;

import common.support.AppUtils;

import java.util.HashMap;

/**
 * Sends a delete request for the given report id through ServerProcessor.
 */
public final class DeleteReportAction extends p.m.b.e implements p.m.a.b<String, p.i> {
  public final ReportsListFragment fragment;

  public DeleteReportAction(ReportsListFragment reportsListFragment) {
    super(1);
    this.fragment = reportsListFragment;
  }

  @Override
  public Object c(Object obj) {
    String reportId = (String) obj;
    // A null id, or a fragment with no activity, sends nothing and returns p.i.a.
    if (reportId != null) {
      ReportsListFragment reportsListFragment = this.fragment;
      l.m.a.e activity = reportsListFragment.e();
      if (activity != null) {
        p.m.b.d.b(activity, "activity ?: return");
        ReportCallbacks reportCallbacks = new ReportCallbacks(new ResponseSnackbarHandler(reportsListFragment), new LoadingToggleCallback(reportsListFragment));
        p.m.b.d.f(activity, "act");
        p.m.a.b<Boolean, p.i> completionCallback = reportCallbacks.completionCallback;
        // Called with true before the request goes out; a null completionCallback is skipped.
        if (completionCallback != null) {
          completionCallback.c(Boolean.TRUE);
        }
        String concat = AppUtils.concat("https://backend.example/api/delete-report/", reportId);
        ServerProcessor serverProcessor = new ServerProcessor(activity);
        // A GET with an empty parameter map, so the id travels only in the URL path.
        ServerProcessor.HttpMethod httpMethod = ServerProcessor.HttpMethod.GET;
        ServerProcessor.EncodingType encodingType = ServerProcessor.EncodingType.JSON;
        // the authorization token is read from the app's private preferences
        serverProcessor.sendRequest(concat, new HashMap<>(), httpMethod, encodingType, true,
            AppUtils.getPrefString(activity, "ctx", "TRACK_FILE_ASSESS", 0, "ctx.getSharedPreferences\u2026ME, Context.MODE_PRIVATE)", "token_authorization", ""),
            new ReportResponseHandler(reportCallbacks), new ReportFailureAction(reportCallbacks, activity), ServerProcessor.RequestIntent.DEFAULT);
      }
    }
    return p.i.a;
  }
}
