/*
 * Shows the success dialog for a general payment, with the balance from AppUtils.balance. The same
 * instance is both the dialog callback and the listener for the GetReciet request, so "print"
 * sends the request and the reply opens the receipt viewer.
 */
package app.payment.handlers;

import android.content.Intent;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.GeneralPayment;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import aavax.xml.stream.DialogUtils;
import app.callbacks.AppGlobals;
import dialogs.ConfirmCallback;
import dialogs.DialogHelper;
import utils.AppUtils;

/**
 * The success dialog of a GeneralPayment payment (AppUtils.balance already holds the new balance).
 * "OK" clears the amount; "print" asks the server for the receipt of the operation (reference) and,
 * as the request listener, shows it in RepViewerActivity.
 */
public final class GeneralPaymentReceiptCallback implements ConfirmCallback, getReqResult {
    public final GeneralPayment payment;
    public final String reference;

    public GeneralPaymentReceiptCallback(GeneralPayment payment, String reference) {
        this.payment = payment;
        this.reference = reference;
    }

    /**
     * The balance view is refreshed only when the payment's context is a MainPaymentActivity.
     */
    public void showSuccess() {
        if (payment.context instanceof MainPaymentActivity) MainPaymentActivity.refreshBalance((MainPaymentActivity) payment.context);
        // The callback is installed before the dialog is shown, so either button reaches onResult
        // on this instance.
        DialogHelper.callback = this;
        // The message reads the success text, then the balance label, AppUtils.balance and the
        // currency label, e.g. a balance of "1500" appears between those two labels.
        DialogHelper.showConfirm(payment.context,
                payment.context.getResources().getString(R.string.success_proc) + "\n"
                        + payment.context.getResources().getString(R.string.act_balace) + " " + AppUtils.balance + " "
                        + payment.context.getResources().getString(R.string.act_rial),
                payment.context.getResources().getString(R.string.act_succes),
                payment.context.getResources().getString(R.string.act_ok),
                payment.context.getResources().getString(R.string.act_oper_print));
    }

    @Override
    public void onResult(boolean confirmed) {
        // confirmed is true for the OK button, which clears both the amount and net amount fields
        // and sends nothing.
        if (confirmed) {
            payment.amountEdit.getText().clear();
            payment.netAmountEdit.getText().clear();
            return;
        }
        // The print button builds a GetReciet header in the same prefix, time, operation, device
        // id layout as the login request, with the operation reference as the body.
        try {
            String sep = payment.context.getResources().getString(R.string.smstext_parser);
            String header = AppUtils.requestPrefix + sep + System.currentTimeMillis() + sep + "GetReciet" + sep
                    + Crypto.getDeviceId(payment.context);
            AppGlobals.showProgressDialog(payment.context);
            // Passing this makes getValue below receive the receipt reply.
            new DoOperation(header, reference, payment.context).DoOper(this);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures while building or sending the request are shown as a warning with the
            // exception message.
            DialogUtils.showMessage(payment.context, R.string.act_warning, e.getMessage(), payment.context);
        }
    }

    @Override
    public void getValue(String raw) {
        AppGlobals.dismissDialog();
        // The prefix test ignores case, so "ok#Line1" gives the report text "Line1".
        if (raw.length() >= 3 && raw.substring(0, 3).equalsIgnoreCase("OK#")) {
            RepViewerActivity.reportText = raw.substring(3);
            RepViewerActivity.reportTitle = payment.context.getResources().getString(R.string.act_oper_print);
            // The viewer's static text and title are set before it starts, since it reads them
            // from there.
            payment.context.startActivity(new Intent(payment.context, RepViewerActivity.class));
        } else {
            DialogUtils.showMessage(payment.context, R.string.act_fail, raw, payment.context);
        }
    }

    @Override
    public void getErrorValue(String value) {
    }
}
