/*
 * Keeps link navigation inside the WebView that uses it; the page and error callbacks only pass
 * through to the default handling.
 */
package com.telnevio.phone.osama.app;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PolicyWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is loaded into this same view and true is returned, so the URL is never
        // handed to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }
}
