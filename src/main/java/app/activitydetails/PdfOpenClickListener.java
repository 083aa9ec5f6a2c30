package app.activitydetails;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.AppUtils;
import app.config.AppConfig;

/**
 * Opens the backend-generated PDF for the selected report.
 */
public final class PdfOpenClickListener implements View.OnClickListener {
    public final ReportsAdapter adapter;
    public final String reportId;

    public PdfOpenClickListener(ReportsAdapter adapter, String reportId) {
        this.adapter = adapter;
        this.reportId = reportId;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.adapter.context;
        // The report id is appended directly after the generatePdf path, and the resulting link is
        // opened by whatever handles it outside the app.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(AppUtils.newBuilder(AppConfig.serverUrl + "/ActivityController/generatePdf/").append(this.reportId)
                .toString()));
        // Started from the adapter's context.
        context.startActivity(intent);
    }
}
