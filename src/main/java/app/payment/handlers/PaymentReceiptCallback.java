/*
 * Confirmation callback on the payment screen: yes resets the form, and no sends a GetReciet
 * request for the stored PIN number, with PaymentPrintCallback handling the reply. Both paths end
 * by dismissing the dialog through DialogHelper.
 */
package app.payment.handlers;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mobile_payment.BasePayment;
import com.telnevio.phone.osama.app.web.Crypto;

import dialogs.ConfirmCallback;
import dialogs.DialogHelper;
import aavax.xml.stream.DialogUtils;
import utils.AppUtils;

/**
 * On confirmation clears the payment fields; otherwise requests the receipt from the server.
 */
public final class PaymentReceiptCallback implements ConfirmCallback {
    public final BasePayment payment;
    public final boolean checkEnabled;

    public PaymentReceiptCallback(BasePayment instance) {
        this.payment = instance;
        this.checkEnabled = true;
    }

    @Override
    public final void onResult(boolean isConfirmed) {
        if (isConfirmed) {
            if (!checkEnabled) {
                payment.clearForm();
                return;
            }
            payment.amountInput.getText().clear();
            payment.priceInput.getText().clear();
            payment.codeInput.getText().clear();
            // Besides the three inputs, the stored total is reset to "0" and the category and both
            // amounts to empty strings.
            payment.totalAmount = "0";
            payment.category = "";
            payment.secondaryAmount = "";
            payment.amount = "";
            DialogHelper.dismiss();
            return;
        }

        // Request the receipt ("GetReciet") from the server
        try {
            String separator = payment.context.getResources().getString(R.string.smstext_parser);
            String request = AppUtils.requestPrefix + separator + System.currentTimeMillis() + separator
                    + "GetReciet" + separator + Crypto.getDeviceId(payment.context);
            String data = payment.pinNumber;
            // The request line holds the prefix, the current time, the action name and the device
            // id; the data part is only the PIN.
            new DoOperation(request, data, payment.context).DoOper(new PaymentPrintCallback(payment));
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showMessage(payment.context, R.string.act_warning, 
                    e.getMessage(), payment.context);
        }
        // Dismissed after the request has been started, whether that succeeded or threw.
        DialogHelper.dismiss();
    }

}
