/*
 * Dialog button handler that moves a BaseNetPay screen to its confirmation step, calling
 * showConfirmDialog(1, ...) with the account number and amount captured at construction, whichever
 * button was pressed.
 */
package app.payment.handlers;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.mobile_payment.BaseNetPay;

public final class NetPayDialogClickListener implements DialogInterface.OnClickListener {
    public final BaseNetPay pay;
    public final String accountNumber;
    public final String amount;

    public NetPayDialogClickListener(BaseNetPay pay, String accountNumber, String amount) {
        this.pay = pay;
        this.accountNumber = accountNumber;
        this.amount = amount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        pay.showConfirmDialog(1, accountNumber, amount);
    }
}
