/*
 * WebViewClient for the document preview dialog. It shows the dialog's pro_bar progress bar when a
 * page starts loading and hides it when the page finishes.
 */
package app.activitydetails;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fentatro.R;

public final class PdfWebViewClient extends WebViewClient {
    /**
     * May be null; both callbacks check it, and the bar they find, before use.
     */
    public final View dialogView;

    public PdfWebViewClient(View view) {
        this.dialogView = view;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.dialogView != null) {
            ProgressBar progressBar = this.dialogView.findViewById(R.id.pro_bar);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs as each page load begins, so the bar shows again for every new load until
     * onPageFinished hides it.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (this.dialogView != null) {
            ProgressBar progressBar = this.dialogView.findViewById(R.id.pro_bar);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
