/*
 * Handles the server reply to a general payment request. getValue splits the reply on the
 * separator string resource. An "OK" or "HOLD" status records the payment in the session, stores
 * the second field as the global balance and shows a receipt (OK) or an in-progress warning
 * (HOLD). It then sends a balance query that includes the fee GeneralPaymentSmsHandler stored on
 * the same GeneralPayment. Any other status shows the failure code and text, or the raw reply, and
 * re-enables the buttons.
 */
package app.payment.handlers;

import aavax.xml.stream.DialogUtils;
import app.callbacks.AppGlobals;
import utils.AppUtils;
import text.StringBuilderUtil;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.GeneralPayment;
import com.telnevio.phone.osama.app.web.Crypto;

public final class GeneralPaymentResultHandler implements getReqResult {

  public final GeneralPayment payment;

  public GeneralPaymentResultHandler(GeneralPayment payment) {
      this.payment = payment;
  }

  @Override
  public final void getValue(String result) {
    AppGlobals.dismissDialog();
    // msg[0] is read without a length check, so this depends on splitResponse returning at least
    // one element; the success branch also reads msg[1].
    String[] msg = DialogUtils.splitResponse(payment.context, R.string.smstext_parser, result);
    // Upper-casing makes the status match case-insensitive, so "ok" and "Hold" are accepted too.
    if (msg[0].toUpperCase().equals("OK") || msg[0].toUpperCase().equals("HOLD")) {
        // The amount is taken from the amount field as it reads now, not from the reply.
        payment.session.updateRecord(payment.subscriberNumber, "1", payment.amountEdit.getText().toString());
        AppUtils.balance = msg[1];
        AppGlobals.dismissDialog();
        if (!msg[0].toUpperCase().equals("HOLD")) {
            // The third reply field, when present, goes to the receipt; a two-field reply passes
            // an empty string.
            new GeneralPaymentReceiptCallback(payment, msg.length > 2 ? msg[2] : "").showSuccess();
        } else
        DialogUtils.showMessage(payment.context, R.string.act_warning, "العملية قيد التنفيذ", payment.context);
        String sep = payment.context.getResources().getString(R.string.smstext_parser);
        StringBuilder txt = new StringBuilder();
        // The query is the prefix, two separators, subscriber number, "005", "0", device id, fee
        // and a final "0", with a separator between each part.
        StringBuilderUtil.appendAll(txt, AppUtils.requestPrefix, sep, sep);
        DialogUtils.appendParts(txt, payment.subscriberNumber, sep, "005", sep);
        txt.append("0");
        txt.append(sep);
        txt.append(Crypto.getDeviceId(payment.context));
        txt.append(sep);
        txt.append(payment.fee);
        txt.append(sep);
        txt.append("0");
        payment.queryBalance(txt.toString());
        if (msg.length > 2) {
            String extra = msg[2];
        }
    } else {
        if (msg.length >= 3) {
            DialogUtils.showMessage(payment.context, R.string.act_fail, "(" + msg[1] + "): " + msg[2], payment.context);
        } else {
            DialogUtils.showMessage(payment.context, R.string.act_fail, result, payment.context);
        }
        // Only the failure path re-enables the other buttons, so the user can retry.
        payment.setButtonsEnabled(true);
    }
    // This runs on both the success and failure paths.
    payment.paymentButton.setEnabled(true);
  }

  @Override
  public final void getErrorValue(String ex) {
    // A request error only re-enables the buttons; no message is shown and no dialog is dismissed
    // here.
    payment.setButtonsEnabled(true);
  }
}
