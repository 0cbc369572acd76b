/*
 * Shows a short fixed toast through AppGlobals.appContext, so AppGlobals.init must have run first.
 * BackgroundLoginThread posts it to the UI thread.
 */
package app.callbacks;

import android.widget.Toast;

@SuppressWarnings("ALL")
public final class UpdateSuccessToast implements Runnable{
    @Override
    public final void run() {
        Toast.makeText(AppGlobals.appContext, "\u062a\u0645 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u0628\u0646\u062c\u0627\u062d", Toast.LENGTH_SHORT).show();
    }
}
