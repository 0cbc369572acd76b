/*
 * Handles a confirmation result. Confirmed closes every dialog through DialogHelper.closeAll, and
 * declined dismisses only the dialog tracked by AppGlobals.
 */
package app.wifi.ui;

import app.callbacks.AppGlobals;
import dialogs.ConfirmCallback;
import dialogs.DialogHelper;

public final class CloseDialogsCallback
        implements ConfirmCallback {
    /**
     * The only constructor sets this to true, so a confirmed result always closes all dialogs.
     */
    public final boolean closeOnSuccess;

    public CloseDialogsCallback() {
        this.closeOnSuccess = true;
    }

    @Override
    public final void onResult(boolean confirmed) {
        if (confirmed) {
            if (this.closeOnSuccess) {
                DialogHelper.closeAll();
            }
        } else {
            AppGlobals.dismissDialog();
        }

    }
}
