package app.reports;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
    public Unit invoke(Boolean p1, JSONObject p2) {
        // The first argument is not used to pick a branch. Only a null response and its "status"
        // flag decide what happens.
        boolean ok = (Boolean) p1;
        JSONObject errorResp = (JSONObject) p2;
        AppUtils.logBoolean("success is : ", ok, fragment.logTag, "key", "msg", fragment.logTag);
        AppUtils.logObject("responseObj is : ", errorResp, fragment.logTag, "key", "msg", fragment.logTag);
        Snackbar snackbar;
        // A null response gets the generic error text, and no dialog is opened.
        if (errorResp == null) {
            snackbar = Snackbar.make((RelativeLayout) fragment.findCachedView(R.id.root_parent), fragment.getString(R.string.error_something_went_wrong), -1);
        } else if (errorResp.optBoolean("status")) {
            JSONObject jObj = errorResp.optJSONObject("payload");
            // With no payload the id is null. With a payload that lacks "report_id", optString
            // gives an empty string.
            String lastInsertedId = jObj != null ? jObj.optString("report_id") : null;
            Fragment thisObj = fragment;
            Context lctx2 = thisObj.getContext();
            // Without a context no dialog is built, but the server message below is still shown.
            if (lctx2 != null) {
                Intrinsics.checkNotNullExpressionValue(lctx2, "context ?: return");
                final Dialog dialog1 = new Dialog(lctx2, R.style.style_dialog_terms);
                Window window = dialog1.getWindow();
                // setStatusBarColor exists only from API 21, so the window changes are limited to
                // that level.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (window != null) {
                        window.clearFlags(67108864);
                    }
                    if (window != null) {
                        window.addFlags(Integer.MIN_VALUE);
                    }
                    if (window != null) {
                        Resources mResources2 = lctx2.getResources();
                        int color = R.color.color_theme;
                        window.setStatusBarColor(mResources2.getColor(color));
                    }
                }
                dialog1.setContentView(R.layout.layout_report);
                final ImageView imageView = (ImageView) dialog1.findViewById(R.id.img_nav_icon);
                if (imageView != null) {
                    imageView.setOnClickListener(new DialogDismissListener(dialog1));
                }
                // The same view is looked up again below. It is first made visible, then given its
                // click listener.
                ImageView imageView2 = (ImageView) dialog1.findViewById(R.id.img_check_icon);
                if (imageView2 != null) {
                    imageView2.setVisibility(View.VISIBLE);
                }
                ImageView imageView3 = (ImageView) dialog1.findViewById(R.id.img_check_icon);
                if (imageView3 != null) {
                    imageView3.setOnClickListener(new PdfDownloadClickListener(0, thisObj, dialog1));
                }
                // The preview address is the base path followed by the report id read above.
                String url = AppConfig.serverUrl + "/admin/view-report/" + lastInsertedId;
                WebviewFrame webviewFrame = (WebviewFrame) dialog1.findViewById(R.id.frame_web_view);
                if (webviewFrame != null) {
                    webviewFrame.loadUrl(url);
                }
                Button button = (Button) dialog1.findViewById(R.id.btn_download);
                if (button != null) {
                    button.setOnClickListener(new PdfDownloadClickListener(1, lctx2, lastInsertedId));
                }
                // The dialog opens before the message is built, so both appear when the submit
                // succeeds.
                dialog1.show();
            }

            // The success message comes from the server. optString gives an empty string when
            // "message" is absent.
            String x2 = errorResp.optString("message");
            snackbar = Snackbar.make((RelativeLayout) fragment.findCachedView(R.id.root_parent), x2, -1);
        } else {
            String x2 = errorResp.optString("message");
            snackbar = Snackbar.make((RelativeLayout) fragment.findCachedView(R.id.root_parent), x2, -1);
        }
        snackbar.show();
        return Unit.INSTANCE;
    }

    public final DetailsFragment fragment;

    public ReportSubmitCallback(DetailsFragment detailsFragment) {
        super(2);
        this.fragment = detailsFragment;
    }
}
