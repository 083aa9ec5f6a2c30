/*
 * Toggles a progress bar inside a dialog's view as a WebView loads pages: it is shown when a page
 * starts and removed from layout when it finishes. The bar is looked up by id on every callback,
 * not cached.
 */
package app.activitydetails;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fentatro.R;

public final class ProgressWebViewClient extends WebViewClient {
    public final View dialogView;

    public ProgressWebViewClient(View dialogView) {
        this.dialogView = dialogView;
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ProgressBar progressBar;
        super.onPageStarted(view, url, favicon);
        View root = this.dialogView;
        // A null root view or a layout without the bar skips the update silently instead of
        // throwing.
        if (!(root == null || (progressBar = root.findViewById(R.id.pro_bar)) == null)) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        ProgressBar progressBar;
        super.onPageFinished(view, url);
        View root = this.dialogView;
        if (!(root == null || (progressBar = root.findViewById(R.id.pro_bar)) == null)) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
