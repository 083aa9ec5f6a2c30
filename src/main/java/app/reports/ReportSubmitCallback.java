/*
 * Handles the reply to a report submission. A null reply gives a generic error snackbar, and a
 * reply whose status is true opens a full-screen report preview dialog. Any other reply shows the
 * server's message. The preview loads the report page for the returned report id into a
 * WebviewFrame and wires its check icon and download button to PdfDownloadClickListener. Every
 * branch ends by showing one snackbar on the DetailsFragment's root_parent view.
 */
package app.reports;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;
import com.fentatro.views.WebviewFrame;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import app.util.AppUtils;
import unnamed.PdfDownloadClickListener;
import app.config.AppConfig;

public final class ReportSubmitCallback extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {

    /**
     * Handles the report submit response: on success opens the report preview dialog,
     * then shows the response message in a snackbar.
     */
    @Override
    public Unit invoke(Boolean success, JSONObject response) {
        AppUtils.logObject("success is : ", success, fragment.logTag, "key", "msg", fragment.logTag);
        AppUtils.logObject("responseObj is : ", response, fragment.logTag, "key", "msg", fragment.logTag);
        Snackbar snackbar;
        // A missing reply body counts as failure regardless of the success flag, which is only
        // logged.
        if (response == null) {
            snackbar = Snackbar.make(fragment.findCachedView(R.id.root_parent), fragment.getString(R.string.error_something_went_wrong), Snackbar.LENGTH_SHORT);
        } else if (response.optBoolean("status")) {
            JSONObject payload = response.optJSONObject("payload");
            // The id is null when there is no payload; org.json optString returns an empty string
            // when report_id is missing.
            String lastInsertedId = payload != null ? payload.optString("report_id") : null;
            Fragment host = fragment;
            Context context = host.getContext();
            // With no context the dialog is skipped, but the snackbar below is still shown.
            if (context != null) {
                Intrinsics.checkNotNullExpressionValue(context, "context ?: return");
                final Dialog dialog = new Dialog(context, R.style.style_dialog_terms);
                Window window = dialog.getWindow();
                // setStatusBarColor exists only from API 21, and it needs the translucent status
                // flag cleared and system-bar drawing enabled to take effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (window != null) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    if (window != null) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    }
                    if (window != null) {
                        Resources resources = context.getResources();
                        window.setStatusBarColor(resources.getColor(R.color.color_theme));
                    }
                }
                dialog.setContentView(R.layout.layout_report);
                final ImageView navIcon = dialog.findViewById(R.id.img_nav_icon);
                if (navIcon != null) {
                    navIcon.setOnClickListener(new DialogDismissListener(dialog));
                }
                // The same img_check_icon view is looked up twice: first to make it visible, then
                // to attach the listener built with mode 0, the host fragment and the dialog.
                ImageView checkIcon = dialog.findViewById(R.id.img_check_icon);
                if (checkIcon != null) {
                    checkIcon.setVisibility(View.VISIBLE);
                }
                ImageView checkIconAgain = dialog.findViewById(R.id.img_check_icon);
                if (checkIconAgain != null) {
                    checkIconAgain.setOnClickListener(new PdfDownloadClickListener(0, host, dialog));
                }
                // Appends the id text to the report view path; that page is what the WebviewFrame
                // shows.
                String url = AppConfig.serverUrl + "/admin/view-report/" + lastInsertedId;
                WebviewFrame webviewFrame = dialog.findViewById(R.id.frame_web_view);
                if (webviewFrame != null) {
                    webviewFrame.loadUrl(url);
                }
                Button button = dialog.findViewById(R.id.btn_download);
                if (button != null) {
                    // The download button gets a listener built with mode 1, the context and the
                    // same report id.
                    button.setOnClickListener(new PdfDownloadClickListener(1, context, lastInsertedId));
                }
                dialog.show();
            }

            // On success the server message is still shown, over the fragment and behind or beside
            // the dialog.
            String message = response.optString("message");
            snackbar = Snackbar.make(fragment.findCachedView(R.id.root_parent), message, Snackbar.LENGTH_SHORT);
        } else {
            String message = response.optString("message");
            snackbar = Snackbar.make(fragment.findCachedView(R.id.root_parent), message, Snackbar.LENGTH_SHORT);
        }
        // Exactly one snackbar is built in each of the three branches, so show() always has a
        // value.
        snackbar.show();
        return Unit.INSTANCE;
    }

    public final DetailsFragment fragment;

    public ReportSubmitCallback(DetailsFragment detailsFragment) {
        super(2);
        this.fragment = detailsFragment;
    }
}
