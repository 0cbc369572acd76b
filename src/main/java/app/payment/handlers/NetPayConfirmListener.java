/*
 * Dialog click handler for a net-pay confirmation; whichever button is pressed, it only re-enables
 * the net-pay screen's buttons.
 */
package app.payment.handlers;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.mobile_payment.BaseNetPay;

public final class NetPayConfirmListener implements DialogInterface.OnClickListener {

  public final BaseNetPay netPay;

  public NetPayConfirmListener(BaseNetPay netPay) {
      this.netPay = netPay;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String transId = BaseNetPay.transId;
    this.netPay.setButtonsEnabled(true);
  }
}
