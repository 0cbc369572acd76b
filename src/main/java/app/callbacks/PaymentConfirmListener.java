/*
 * A dialog click listener that opens the progress dialog on the payment activity and asks
 * SrvPaymentActivity to send the payment with the title and message fixed at construction. Any
 * button it is attached to starts the payment.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.SrvPaymentActivity;

public final class PaymentConfirmListener implements DialogInterface.OnClickListener {
    public final String title;
    public final String message;
    public final SrvPaymentActivity activity;

      @Override
      public final void onClick(DialogInterface dialog, int which) {

             AppGlobals.showProgressDialog(activity.activity);
             activity.sendSmsPayment(title,message);
      }

    public PaymentConfirmListener(SrvPaymentActivity srvPaymentActivity, String t, String m, String providerAddress) {
        this.activity = srvPaymentActivity;
        this.title = t;
        this.message =m;
    }
}
