/*
 * Handles the reply to the first request of a general payment. On an OK or HOLD reply with at
 * least three fields it stores the second field in duplicateCheck and the third in fee on the
 * shared GeneralPayment, which GeneralPaymentResultHandler later sends in its balance query. A
 * non-empty fifth field shows the online section with that text. Every other case hides the
 * section and the query button.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.GeneralPayment;

import app.callbacks.AppGlobals;

public final class GeneralPaymentSmsHandler implements getReqResult {

  public final GeneralPayment payment;

  public GeneralPaymentSmsHandler(GeneralPayment payment) {
      this.payment = payment;
  }

  @Override
  public final void getValue(String result) {
    String sep = payment.context.getResources().getString(R.string.smstext_parser);
    AppGlobals.dismissDialog();
    // String.split treats the separator as a regular expression and drops trailing empty fields.
    String[] msg = result.split(sep);

    if (msg.length > 2 && (msg[0].toUpperCase().equals("OK") || msg[0].toUpperCase().equals("HOLD"))) {
        payment.duplicateCheck = msg[1];
        payment.fee = msg[2];
        // Example with separator "#": "OK#x#10#y#" splits to four fields, so this takes the hiding
        // branch even though a fifth slot was sent.
        if (msg.length > 4 && !msg[4].equals("")) {
            payment.onlineLayout.setVisibility(View.VISIBLE);
            payment.queryButton.setVisibility(View.VISIBLE);
            payment.queryInfoText.setText(msg[4]);
        } else {
            payment.onlineLayout.setVisibility(View.GONE);
            payment.queryButton.setVisibility(View.GONE);
        }
    } else {
        payment.onlineLayout.setVisibility(View.GONE);
        payment.queryButton.setVisibility(View.GONE);
    }
  }

  @Override
  public final void getErrorValue(String ex) {
  }
}
