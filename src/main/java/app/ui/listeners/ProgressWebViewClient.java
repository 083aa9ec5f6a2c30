/*
 * Toggles the ProgressBar with id pro_bar inside a given container while a WebView loads: the bar
 * is shown when a page starts and removed from the layout when it finishes.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fentatro.R;

public final class ProgressWebViewClient  extends WebViewClient {

    public final View loadingView;

    public ProgressWebViewClient(View loadingView) {
        super();
        this.loadingView = loadingView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A null container, or a container without that bar, makes the callback do nothing.
        if (this.loadingView != null) {
            ProgressBar progressBar = this.loadingView.findViewById(R.id.pro_bar);
            if (progressBar != null) {
                // GONE rather than INVISIBLE frees the bar's space once loading ends.
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        View loadingView = this.loadingView;
        if (loadingView != null) {
            ProgressBar progressBar = loadingView.findViewById(R.id.pro_bar);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
