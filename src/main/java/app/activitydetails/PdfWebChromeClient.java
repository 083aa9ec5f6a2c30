/*
 * WebChromeClient whose progress callback only forwards to the default handling.
 */
package app.activitydetails;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class PdfWebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
