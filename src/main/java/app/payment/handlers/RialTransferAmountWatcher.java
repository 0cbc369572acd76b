/*
 * Watches the transfer amount as it is typed. Non-empty text shows the cancel button, and the
 * accept button only when the network is available. It caps the amount at 50000 and shows it
 * formatted in transfer.label. Empty text clears the label and leaves both buttons as they are.
 */
package app.payment.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.callbacks.AppGlobals;
import helpers.SpinnerHelper;
import utils.AppUtils;
import com.telnevio.phone.osama.app.mobile_payment.BaseRialTransfer;

public final class RialTransferAmountWatcher implements TextWatcher {
   public final BaseRialTransfer transfer;

   public RialTransferAmountWatcher(BaseRialTransfer transfer) {
      this.transfer = transfer;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      byte visible = View.VISIBLE;
      if (text != null && !text.equals("") && text.length() != 0) {
         if (AppGlobals.isNetworkAvailable(transfer.context)) {
            transfer.acceptButton.setVisibility(visible);
         }

         transfer.cancelButton.setVisibility(visible);
         Double amount = Double.valueOf(Double.parseDouble(text.toString()));
         // Exactly 50000 is allowed. For example, 60000 shows an alert and rewrites amountInput to
         // "50000", and the label is not updated in this call.
         if (amount > 50000.0) {
            AppUtils.showAlert("لا يمكن تحويل اكثر من 50 الف ريال", "تنبيه", transfer.context);
            transfer.amountInput.setText("50000");
         } else {
            TextView label = transfer.label;
            label.setText(SpinnerHelper.formatAmount(Double.parseDouble(text.toString())));
         }
      } else {
         transfer.label.setText("");
      }
   }
}
