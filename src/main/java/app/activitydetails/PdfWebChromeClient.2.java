package app.activitydetails;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Adds no behaviour; every progress update goes to the default handling.
 */
public final class PdfWebChromeClient extends WebChromeClient {
    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
