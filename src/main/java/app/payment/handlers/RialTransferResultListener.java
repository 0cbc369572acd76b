/*
 * Handles the reply to the transfer request, which is split on the smstext_parser separator. A
 * status of OK or HOLD, in any case, counts as success: it stores the new balance, refreshes it on
 * screen, plays a sound, shows a success alert and resets the form. Any other status shows the
 * server's code and text. A request error only re-enables the buttons.
 */
package app.payment.handlers;

import android.content.Context;

import app.callbacks.AppGlobals;
import utils.AppUtils;
import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseRialTransfer;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;

public final class RialTransferResultListener implements getReqResult {
   public final BaseRialTransfer transfer;

   public RialTransferResultListener(BaseRialTransfer transfer) {
      this.transfer = transfer;
   }

   @Override
   public final void getErrorValue(String error) {
      transfer.setButtonsEnabled(true);
   }

   @Override
   public final void getValue(String result) {
      AppGlobals.dismissDialog();
      String[] parts = aavax.xml.stream.DialogUtils.splitResponse(transfer.context, R.string.smstext_parser, result);
      if (!parts[0].toUpperCase().equals("OK") && !parts[0].toUpperCase().equals("HOLD")) {
         AppGlobals.dismissDialog();
         if (parts.length >= 3) {
            Context context = transfer.context;
            // For example, the parts "ERR", "12" and "No funds" give "(12): No funds"; with fewer
            // than three parts the raw reply is shown instead.
            String message = "(" + parts[1] + "): " + parts[2];
            aavax.xml.stream.DialogUtils.showMessage(transfer.context, R.string.act_fail, message, context);
         } else {
            Context context = transfer.context;
            aavax.xml.stream.DialogUtils.showMessage(context, R.string.act_fail, result, context);
         }

         transfer.setButtonsEnabled(true);
      } else {
         AppGlobals.dismissDialog();
         transfer.amountInput.setText("");
         transfer.setButtonsEnabled(true);
         // parts[1] becomes the balance text that the NetPay click handlers later parse after
         // removing commas, so a success reply needs at least two parts.
         AppUtils.balance = parts[1];
         if (App.sessionConfig != null) App.sessionConfig.onBalanceUpdated();
         // This cast needs transfer.context to be a MainPaymentActivity.
         MainPaymentActivity.refreshBalance((MainPaymentActivity) transfer.context);
         AppUtils.playSuccessSound(transfer.context);

         Context context = transfer.context;
         String message = context.getResources().getString(R.string.success_proc);
         String title = transfer.context.getResources().getString(R.string.act_succes);
         AppUtils.showAlert(message, title, context);
         transfer.reset();
      }
   }
}
