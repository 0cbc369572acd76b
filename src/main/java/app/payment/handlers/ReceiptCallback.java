/*
 * Handles the answer to a dialog. A positive answer clears the form, and a negative one requests
 * the receipt for activity.resultNote through DoOperation, with ReceiptResultListener handling the
 * reply.
 */
package app.payment.handlers;

import dialogs.ConfirmCallback;
import utils.AppUtils;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mobile_payment.APP_Activity;
import com.telnevio.phone.osama.app.web.Crypto;

public final class ReceiptCallback implements ConfirmCallback {
   public final APP_Activity activity;
   public final boolean showProgress;

   public ReceiptCallback(APP_Activity activity) {
      this.activity = activity;
      // This is always true, so a positive answer always calls clearForm(false).
      this.showProgress = true;
   }

   @Override
   public final void onResult(boolean confirmed) {
      if (confirmed) {
         if (showProgress) {
            activity.clearForm(false);
         }
      } else {
         try {
            String separator = activity.context.getResources().getString(R.string.smstext_parser);
            // The header fields are joined with the smstext_parser string in this order: prefix,
            // millis, GetReciet, device id. Any exception while building or sending the request
            // shows its message as a warning.
            String header = AppUtils.requestPrefix + separator + System.currentTimeMillis() + separator + "GetReciet" + separator
                  + Crypto.getDeviceId(activity.context);
            String receiptId = activity.resultNote;
            new DoOperation(header, receiptId, activity.context).DoOper(new ReceiptResultListener(activity));
         } catch (Exception e) {
            e.printStackTrace();
            APP_Activity context = activity.context;
            AppUtils.showAlert(e.getMessage(), activity.context.getResources().getString(R.string.act_warning), context);
         }
      }
   }
}
