/*
 * Handles the reports-list response after logging both arguments. A null response shows a generic
 * error snackbar. A response whose "status" is false or missing shows the server's "message". A
 * true status reads "payload", stores its share_text in AppConfig.shareText, and builds
 * ReportInfoModel entries from "reports". It then shows either the list or the no-reports image
 * and passes the list to callback. The success flag is only logged and never chooses a branch.
 */
package app.reports;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.config.AppConfig;
import app.model.ReportInfoModel;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReportsLoadedCallback extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
  public final Function1 callback;
  public final ReportsListFragment fragment;

  public ReportsLoadedCallback(ReportsListFragment fragment, Function1 callback) {
    super(2);
    this.fragment = fragment;
    this.callback = callback;
  }

  @Override
  public Unit invoke(Boolean successValue, JSONObject response) {
    // successValue must be a non-null Boolean; unboxing a null throws NullPointerException.
    boolean success = successValue;
    AppUtils.logObject("success is : ", success, this.fragment.logTag, "key", "msg", this.fragment.logTag);
    AppUtils.logObject("responseObj is : ", response, this.fragment.logTag, "key", "msg", this.fragment.logTag);
    if (response == null) {
      RelativeLayout relativeLayout = (RelativeLayout) this.fragment.findCachedView(R.id.root_parent);
      String errorText = this.fragment.getString(R.string.error_something_went_wrong);
      Snackbar.make(relativeLayout, errorText, Snackbar.LENGTH_SHORT).show();
    } else if (response.optBoolean("status")) {
      JSONObject payload = response.optJSONObject("payload");
      // A missing payload sets shareText to null, replacing any earlier value.
      AppConfig.shareText = payload != null ? payload.optString("share_text") : null;
      Function1 listCallback = this.callback;
      AppUtils.logMessage(fragment.logTag, "key", "gatherReportsData() is called", "msg", fragment.logTag, "gatherReportsData() is called");
      // A missing reports array and an empty one both take the no-reports branch below.
      JSONArray reports = payload != null ? payload.optJSONArray("reports") : null;
      ArrayList reportList = new ArrayList();
      if (reports == null || reports.length() == 0) {
        String noReportsTag = fragment.logTag;
        AppUtils.logMessage(noReportsTag, "key", "showNoReportsAvailable() is called", "msg", noReportsTag, "showNoReportsAvailable() is called");
        ViewGroup viewGroup = fragment.recyclerView;
        // recyclerView may be null; each view is checked before its visibility is set.
        if (viewGroup != null) {
          // The list and the no-reports image are always toggled opposite each other.
          viewGroup.setVisibility(View.GONE);
        }
        ImageView imageView = (ImageView) fragment.findCachedView(R.id.img_no_reports);
        if (imageView != null) {
          imageView.setVisibility(View.VISIBLE);
        }
      } else {
        String showReportsTag = fragment.logTag;
        AppUtils.logMessage(showReportsTag, "key", "showReports() is called", "msg", showReportsTag, "showReports() is called");
        ViewGroup reportsView = fragment.recyclerView;
        if (reportsView != null) {
          reportsView.setVisibility(View.VISIBLE);
        }
        ImageView noReportsImage = (ImageView) fragment.findCachedView(R.id.img_no_reports);
        if (noReportsImage != null) {
          noReportsImage.setVisibility(View.GONE);
        }
        // The loop runs over every index of the array, so for 3 reports it reads indexes 0, 1 and
        // 2.
        int length = reports.length();
        for (int index = 0; index < length; index++) {
          String roundTag = fragment.logTag;
          // logs the round and fetches the report object at this index
          JSONObject roundObject = AppUtils.logRoundAndGet("round ", index, roundTag, "key", "msg", roundTag, reports, index);
          // An index whose object comes back null is skipped, so 3 reports with one unreadable
          // entry yield 2 models.
          if (roundObject != null) {
            reportList.add(new ReportInfoModel(roundObject));
          }
        }
        String sizeTag = fragment.logTag;
        AppUtils.logListSize(reportList, AppUtils.newBuilder("final data size is : "), sizeTag, "key", "msg", sizeTag);
      }
      // The callback is invoked in both branches, so an empty list is still delivered when there
      // are no reports.
      listCallback.invoke(reportList);
      JSONObject advertisement = payload != null ? payload.optJSONObject("advertisement") : null;
      if (advertisement != null) {
        advertisement.optString("description");
        advertisement.optString("add_image");
      }
      Objects.requireNonNull(this.fragment);
    } else {
      // optString returns an empty string when "message" is absent, so the snackbar can show no
      // text.
      String message = response.optString("message");
      RelativeLayout rootLayout = (RelativeLayout) this.fragment.findCachedView(R.id.root_parent);
      Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT).show();
    }
    return Unit.INSTANCE;
  }
}
