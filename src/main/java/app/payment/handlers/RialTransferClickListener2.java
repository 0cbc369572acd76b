/*
 * Click handler for the rial transfer button. It disables the accept button, then checks in order
 * that an option is chosen, the phone is valid, an amount is entered, the amount fits the global
 * balance and it reaches the minimum for the option. If all pass, it sends a CheckPaymentPrice
 * request through sendTransfer and returns. A failed check shows an alert and re-enables the
 * buttons, except an invalid phone, which returns with the accept button still disabled.
 */
package app.payment.handlers;

import android.app.Activity;
import android.view.View;

import utils.AppUtils;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseRialTransfer;
import com.telnevio.phone.osama.app.web.Crypto;

public final class RialTransferClickListener2 implements View.OnClickListener {

  public final BaseRialTransfer transfer;

  public RialTransferClickListener2(BaseRialTransfer transfer) {
      this.transfer = transfer;
  }

  @Override
  public final void onClick(View v) {
    String message = "";
    String title = "";
    String minValue = "";
    double oper = 0;
    AppUtils.hideKeyboard((Activity) transfer.context);
    transfer.acceptButton.setEnabled(false);
    // The message shown for option "0" is the wrong-number-type text.
    if (transfer.selectedOption.equals("0")) {
      message = transfer.context.getResources().getString(R.string.act_num_type_incorrect);
      title = transfer.context.getResources().getString(R.string.act_warning);
    } else if (transfer.isPhoneValid()) {
      String amount = transfer.amountInput.getText().toString();
        if (!amount.isEmpty() && !amount.trim().equals("")) {
            // Option "13" reads its minimum from settings with default "100"; option "12" uses
            // default "1000".
            if (transfer.selectedOption.equals("13")) {
                minValue = transfer.helper.getSetting("MinmumRialMobBalTranAmount", "100");
            } else if (transfer.selectedOption.equals("12")) {
                minValue = transfer.helper.getSetting("MinmumRialMobDealerBalTranAmount", "1000");
            }
            oper = Double.parseDouble(amount);
            // Commas are removed from the balance first. Example: balance "1,500" and amount 2000
            // give -500, so the insufficient-balance alert is shown.
            if (Double.parseDouble(AppUtils.balance.replace(",", "")) - oper < 0) {
                message = transfer.context.getResources().getString(R.string.act_wrong_balance);
                title = transfer.context.getResources().getString(R.string.act_fail);
            } else if (oper < Double.parseDouble(minValue)) {
                String payals = transfer.context.getResources().getString(R.string.act_transfer_alert);
                message = payals.replace("XXXX", minValue);
                title = transfer.context.getResources().getString(R.string.act_warning);
            } else {
                try {
                    String sep = transfer.context.getResources().getString(R.string.smstext_parser);
                    Crypto.getDeviceId(transfer.context);
                    StringBuilder preview = new StringBuilder();
                    // The header is prefix, timestamp, "CheckPaymentPrice" and device id. The body
                    // is "38", phone, amount, "0" and "0", with separators between all parts.
                    preview.append(AppUtils.requestPrefix);
                    preview.append(sep);
                    preview.append(System.currentTimeMillis());
                    preview.append(sep);
                    preview.append("CheckPaymentPrice");
                    preview.append(sep);
                    preview.append(Crypto.getDeviceId(transfer.context));
                    StringBuilder txt = new StringBuilder();
                    txt.append("38");
                    txt.append(sep);
                    txt.append(transfer.phoneNumber);
                    txt.append(sep);
                    txt.append(amount);
                    txt.append(sep);
                    txt.append("0");
                    txt.append(sep);
                    txt.append("0");

                    // The method returns without an alert, so the accept button stays disabled
                    // while the request is sent.
                    transfer.sendTransfer(1, preview.toString(), txt.toString());

                } catch (Exception e) {
                    // If sending throws, a send-failure alert is shown and the buttons are
                    // re-enabled.
                    AppUtils.showAlert(transfer.context.getResources().getString(R.string.act_sendsmsfail), transfer.context.getResources().getString(R.string.act_fail), transfer.context);
                    transfer.setButtonsEnabled(true);
                    e.printStackTrace();
                }
                return;
            }
        } else {
            message = transfer.context.getResources().getString(R.string.act_wrong_amount);
            title = transfer.context.getResources().getString(R.string.act_warning);
        }
    } else {
      // An invalid phone returns here with no alert from this method and the accept button left
      // disabled.
      return;
    }
    // All validation failures above reach this shared alert, which is shown before the buttons are
    // re-enabled.
    AppUtils.showAlert(message, title, transfer.context);
    transfer.setButtonsEnabled(true);
  }
}
