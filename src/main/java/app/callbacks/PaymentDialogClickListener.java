/*
 * A dialog button listener. It ignores which button was pressed and always calls
 * setInputsEnabled(false, true) on the payment activity, the same call PaymentConfirmListener2
 * makes when the confirmation is declined.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.SrvPaymentActivity;

public final class PaymentDialogClickListener implements DialogInterface.OnClickListener {
    public final SrvPaymentActivity activity;

    public PaymentDialogClickListener(SrvPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.setInputsEnabled(false, true);
    }
}
