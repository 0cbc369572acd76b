/*
 * Dialog button handler that passes the reference and subscriber to BaseFawry.showConfirmDialog,
 * with a first argument of 1. Both values are fixed when the listener is built and are not read
 * again at click time.
 */
package app.payment.handlers;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.mobile_payment.BaseFawry;

/**
 * Fawry: runs the payment when the dialog is confirmed.
 */
public final class FawryConfirmListener implements DialogInterface.OnClickListener {
    private final BaseFawry fawry;
    private final String reference;
    private final String subscriber;

    public FawryConfirmListener(BaseFawry fawry, String reference, String subscriber) {
        this.fawry = fawry;
        this.reference = reference;
        this.subscriber = subscriber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fawry.showConfirmDialog(1, reference, subscriber);
    }
}
