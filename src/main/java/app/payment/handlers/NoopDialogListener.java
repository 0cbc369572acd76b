/*
 * Dialog button listener with an empty onClick, for buttons whose press needs no action beyond the
 * dialog's own handling.
 */
package app.payment.handlers;

import android.content.DialogInterface;

public final class NoopDialogListener implements DialogInterface.OnClickListener {
    public NoopDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        // no-op: empty click handler
    }
}
