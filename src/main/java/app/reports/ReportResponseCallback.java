/*
 * Response callback for a report request. It logs the result and, on a true status, opens a
 * full-screen dialog that loads the report page by its report_id and wires a close control, a
 * check control and a download button. A Snackbar then shows the server message. A null response
 * shows a generic error Snackbar instead.
 */
package app.reports;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;
import com.fentatro.views.WebviewFrame;

import org.json.JSONObject;

import app.util.AppUtils;
import unnamed.PdfViewClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import app.config.AppConfig;

final public class ReportResponseCallback extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {

    @Override
    public Unit invoke(Boolean success, JSONObject responseObj) {
        // Unboxes the flag and always returns Unit; success is only logged, and the branches below
        // depend on the JSON alone.
        this.onResponse(success.booleanValue(), responseObj);
        return Unit.INSTANCE;
    }

    public final void onResponse(boolean success, JSONObject responseObj) {

        String successTag = fragment.logTag;
        String successMessage = "success is : ";
        AppUtils.logObject(successMessage, success, successTag, "key", "msg", successTag);

        String responseTag = fragment.logTag;
        String responseMessage = "responseObj is : ";
        AppUtils.logObject(responseMessage, responseObj, responseTag, "key", "msg", responseTag);

        // A null response counts as failure whatever success says, and falls through to the
        // generic error.
        if (responseObj != null) {
            boolean status = responseObj.optBoolean("status");
            String message = responseObj.optString("message");

            // The status flag from the JSON decides whether the dialog opens; a missing status key
            // reads as false.
            if (status) {

                JSONObject payload = responseObj.optJSONObject("payload");
                // Stays null when there is no payload object. When payload exists but lacks
                // report_id, optString gives the empty string instead.
                String reportId = null;
                if (payload != null) {
                    reportId = payload.optString("report_id");
                }

                CalendarDetailsFragment owner = this.fragment;
                Context context = this.fragment.getContext();

                // Without a context no dialog is built, but the Snackbar below still shows the
                // message.
                if (context != null) {
                    Dialog dialog = new Dialog(context, R.style.style_dialog_terms);
                    Window window = dialog.getWindow();
                    // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from API
                    // 21, hence the version check. Translucency is cleared first so the window
                    // itself paints the status bar colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // clear the translucent status flag and let the window draw the status bar background
                        if (window != null) {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        }
                        if (window != null) {
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        }
                        if (window != null) {
                            window.setStatusBarColor(context.getResources().getColor(R.color.color_theme));
                        }
                    }

                    // The content view must be set before any findViewById on the dialog, or the
                    // lookups return null.
                    dialog.setContentView(R.layout.layout_report);

                    ImageView navIcon = dialog.findViewById(R.id.img_nav_icon);
                    if (navIcon != null) {
                        navIcon.setOnClickListener(new DismissDialogClickListener(dialog));
                    }


                    ImageView checkIcon = dialog.findViewById(R.id.img_check_icon);
                    if (checkIcon != null) {
                        checkIcon.setVisibility(View.VISIBLE);
                    }


                    // The same check view is looked up again: the first lookup makes it visible,
                    // and this one gives it a listener built with the fragment and dialog.
                    ImageView checkIconAgain = dialog.findViewById(R.id.img_check_icon);
                    if (checkIconAgain != null) {
                        checkIconAgain.setOnClickListener(new PdfViewClickListener(0, owner, dialog));
                    }


                    WebviewFrame webView = dialog.findViewById(R.id.frame_web_view);
                    if (webView != null) {
                        // The report page URL is the server base plus /admin/view-report/ plus
                        // reportId. For example, id 42 gives serverUrl + "/admin/view-report/42".
                        webView.loadUrl(AppConfig.serverUrl + "/admin/view-report/" + reportId);
                    }


                    Button downloadButton = dialog.findViewById(R.id.btn_download);
                    if (downloadButton != null) {
                        // The download listener is given the context and the same reportId as the
                        // page.
                        downloadButton.setOnClickListener(new PdfViewClickListener(1, context, reportId));
                    }


                    dialog.show();

                }
            }

            // Reached for both true and false status, so the server message is shown whether or
            // not the dialog opened.
            RelativeLayout rootParent = (RelativeLayout) this.fragment.findCachedView(R.id.root_parent);
            Snackbar.make(rootParent, message, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Only a null response gets here, and it shows the localized generic error text.
        RelativeLayout rootParent = (RelativeLayout) this.fragment.findCachedView(R.id.root_parent);
        String errorText = fragment.getString(R.string.error_something_went_wrong);
        Snackbar.make(rootParent, errorText, Snackbar.LENGTH_SHORT).show();
    }

    public final CalendarDetailsFragment fragment;

    public ReportResponseCallback(CalendarDetailsFragment fragment) {
        super(2);
        this.fragment = fragment;

    }
}
