package ui;

import android.widget.Toast;

import app.callbacks.AppGlobals;

/**
 * Shows a short notice on the UI thread. Kind 1 tells the user that the data is being refreshed
 * (run before the background login; UpdateSuccessToast reports the end).
 */
public final class UiNotice implements Runnable {

    public final int kind;

    public UiNotice(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1)
            Toast.makeText(AppGlobals.appContext, "جاري التحديث...", Toast.LENGTH_SHORT).show();
    }
}
