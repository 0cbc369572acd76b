/*
 * Confirm-dialog callback that closes the shared dialog and, only on a yes answer, passes its
 * stored row position to the adapter's static selection callback.
 */
package app.accounts.ui;

import dialogs.ConfirmCallback;
import dialogs.DialogHelper;

public final class ActionCallback implements ConfirmCallback {
    public final int position;

    public ActionCallback(int position) { this.position = position; }

    @Override
    public final void onResult(boolean confirmed) {
        // The dialog is closed on both answers, before any selection is forwarded.
        DialogHelper.dismiss();
        if (confirmed) OperationsAdapter.selectionCallback.onSelected(position);
    }
}
