/*
 * Hosts a WebView with a progress bar and loads a given address in it with JavaScript on. loadUrl
 * installs a WebViewClient that shows the bar when a page starts and hides it when the page
 * finishes. It also installs a WebChromeClient that feeds load progress into the bar, and only
 * then starts the load. Links whose address contains ".pdf" are kept out of the main view and
 * opened instead in a full-screen dialog, whose own WebView shows the file through the Google Docs
 * viewer and has a cancel icon to close it.
 */
package com.fentatro.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.ui.listeners.ProgressWebChromeClient;
import app.ui.listeners.ProgressWebViewClient;

import app.util.AppUtils;

import com.fentatro.R;

import java.util.HashMap;

import androidx.appcompat.app.AlertDialog;

import kotlin.text.StringsKt;

/**
 * A webview to load a custom URL in the application
 */
public final class WebviewFrame extends RelativeLayout {
    public HashMap viewCache;
    public final String logTag;
    public Context context;

    /**
     * Caches child views by id in viewCache; a null entry is searched again on the next call.
     */
    public View getCachedView(int key) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View value = (View) viewCache.get(key);
        if (value == null) {
            value = this.findViewById(key);
            viewCache.put(key, value);
        }

        return value;
    }

    public final void loadUrl(String urlToLoad) {


        // If the layout lacks the web view, every step below is skipped and nothing loads.
        WebView web_view = (WebView) getCachedView(R.id.web_view);
        if (web_view != null) {
            WebSettings settings = web_view.getSettings();
            if (settings != null) {
                settings.setJavaScriptEnabled(true);
            }
        }

        if (web_view != null) {
            // The clients are installed before loadUrl at the end, so the first page load already
            // drives the progress bar and the PDF redirect.
            web_view.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    Log.d(logTag, "onPageFinished() is invoked...with url : " + url);
                    super.onPageFinished(view, url);
                    ProgressBar pro_bar = (ProgressBar) getCachedView(R.id.pro_bar);
                    if (pro_bar != null) {
                        pro_bar.setVisibility(View.GONE);
                    }

                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.d(logTag, "onProgressStarted() is invoked...with url : " + url);
                    super.onPageStarted(view, url, favicon);
                    // The bar is only shown for a non-null URL; onPageFinished hides it again
                    // without that check.
                    if (url != null) {
                        ProgressBar pro_bar = (ProgressBar) getCachedView(R.id.pro_bar);
                        if (pro_bar != null) {
                            pro_bar.setVisibility(View.VISIBLE);
                        }
                    }

                }

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d(logTag, "shouldOverrideUrlLoading() is invoked...with url : " + url);
                    // PDF links are shown in a dialog through the Google Docs viewer
                    if (url != null && StringsKt.contains(url, ".pdf", false)) {
                        final Context pdfCtx = context;
                        if (pdfCtx != null) {
                            final AlertDialog dialog = (new AlertDialog.Builder(pdfCtx)).create();

                            // Uses the literal system service name; the instanceof check below
                            // turns any other kind of result into null rather than a
                            // ClassCastException.
                            Object service = pdfCtx.getSystemService("layout_inflater");

                            if (!(service instanceof LayoutInflater)) {
                                service = null;
                            }

                            LayoutInflater inflater = (LayoutInflater) service;
                            View pdfView;
                            if (inflater != null) {
                                pdfView = inflater.inflate(R.layout.layout_pdf_alert_dialog, null);
                            } else {
                                pdfView = null;
                            }

                            // A null pdfView is still passed on; every later step checks pdfView
                            // or pdfWebView before using it.
                            Window window = AppUtils.prepareDialog(dialog, pdfView, true, 1);
                            if (window != null) {
                                // Stretches the dialog over the whole screen in both directions.
                                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            }

                            if (window != null) {
                                AppUtils.setWindowBackground(0, window);
                            }

                            WebView pdfWebView = null;
                            if (pdfView != null) {
                                pdfWebView = pdfView.findViewById(R.id.web_view);
                            }

                            if (pdfWebView != null) {
                                WebSettings settings = pdfWebView.getSettings();
                                if (settings != null) {
                                    settings.setJavaScriptEnabled(true);
                                }
                            }


                            if (pdfWebView != null) {
                                pdfWebView.setWebViewClient(new ProgressWebViewClient(pdfView));
                            }

                            if (pdfWebView != null) {
                                pdfWebView.setWebChromeClient(new ProgressWebChromeClient());
                            }

                            if (pdfWebView != null) {
                                // The PDF address goes after url=, encoded so that its own query stays in it,
                                // so the viewer fetches it instead of this web view.
                                pdfWebView.loadUrl(("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url)));
                            }

                            if (pdfView != null) {
                                ImageView img_cancel = pdfView.findViewById(R.id.img_cancel);
                                if (img_cancel != null) {
                                    // The dialog local is final so this listener can dismiss the
                                    // same dialog that is shown below.
                                    img_cancel.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View it) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }

                            dialog.show();
                        }

                        // Returns true even when no context was available, so the main web view
                        // never navigates to a PDF address.
                        return true;
                    } else {
                        // Other links go to the default WebViewClient handling, which lets this
                        // web view load them itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            });
        }


        if (web_view != null) {
            web_view.setWebChromeClient(new WebChromeClient() {
                // newProgress runs from 0 to 100, the default range of a ProgressBar, so it maps
                // straight onto the bar.
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    ProgressBar pro_bar = (ProgressBar) getCachedView(R.id.pro_bar);
                    if (pro_bar != null) {
                        pro_bar.setProgress(newProgress);
                    }

                }
            });
        }


        if (web_view != null) {
            web_view.loadUrl(urlToLoad);
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.setVisibility(View.VISIBLE);
    }

    public WebviewFrame(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        this.logTag = "#mainWebFrame";
        context = ctx;
    }
}
