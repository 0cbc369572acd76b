/*
 * WebView client that keeps the default page-finished handling and gives an empty body to the
 * older three-argument load-error callback.
 */
package app.callbacks;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PlainWebViewClient extends WebViewClient {

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
    }

    // don't respond to any errors
    @Override
    public final void onReceivedError(final WebView view, final int error,
            final String description, final String url) {
    }
}
