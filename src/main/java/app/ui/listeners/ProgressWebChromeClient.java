/*
 * Overrides progress updates only to delegate to the platform's default handling, adding no
 * behavior of its own.
 */
package app.ui.listeners;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressWebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

}
