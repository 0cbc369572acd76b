/*
 * Lets JavaScript in a WebView that was given this object call showToast. Only methods marked
 * @JavascriptInterface can be called from the page.
 */
package app.callbacks;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

@SuppressWarnings("ALL")
public final class JsBridge {
    public final Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
