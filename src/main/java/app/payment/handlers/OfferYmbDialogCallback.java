/*
 * Confirm-dialog callback: a positive answer clears smsSent and sends the activation SMS, and a
 * negative answer does nothing.
 */
package app.payment.handlers;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferYMB;
import dialogs.ConfirmCallback;

public final class OfferYmbDialogCallback implements ConfirmCallback {
   public final BaseOfferYMB offer;
   public final int mode;

   public OfferYmbDialogCallback(BaseOfferYMB offer) {
      this.offer = offer;
      // mode is always 1, so the check in onResult comes down to confirmed alone.
      this.mode = 1;
   }

   @Override
   public final void onResult(boolean confirmed) {
      if (confirmed && this.mode == 1) {
         offer.smsSent = false;
         offer.sendActivationSms();
      }
   }
}
