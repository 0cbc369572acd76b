/*
 * Confirmation callback for a BasePaySBA screen. A positive answer only closes the current dialog.
 * A negative answer closes it and requests the receipt for the screen's offerCode, and
 * PaymentResponseHandler.getValue shows the reply.
 */
package app.payment.handlers;

import aavax.xml.stream.DialogUtils;
import utils.AppUtils;
import dialogs.ConfirmCallback;
import dialogs.DialogHelper;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mobile_payment.BasePaySBA;
import com.telnevio.phone.osama.app.web.Crypto;

public final class PaymentResultCallback2 implements ConfirmCallback {
    public final BasePaySBA payActivity;

    public PaymentResultCallback2(BasePaySBA payActivity) {
        this.payActivity = payActivity;
        // showProgress is fixed to true here, so a confirmed result always dismisses the dialog.
        this.showProgress = true;
    }

    public final boolean showProgress;

    @Override
    public final void onResult(boolean confirmed) {
        if (confirmed) {
            if (this.showProgress) {
                DialogHelper.dismiss();
            }
            return;
        }
        DialogHelper.dismiss();
        BasePaySBA pay = this.payActivity;
        try {
            String smstext_parser = pay.context.getResources().getString(R.string.smstext_parser);
            // The GetReciet header joins requestPrefix, the time in milliseconds, the operation
            // name and the device id with smstext_parser; offerCode is the payload.
            String operation = AppUtils.requestPrefix + smstext_parser + System.currentTimeMillis() + smstext_parser + "GetReciet" + smstext_parser + Crypto.getDeviceId(pay.context);
            String offerCode = pay.offerCode;
            new DoOperation(operation, offerCode, pay.context).DoOper(new PaymentResponseHandler(pay));
        } catch (Exception e2) {
            e2.printStackTrace();
            DialogUtils.showMessage(pay.context, R.string.act_warning, e2.getMessage(), pay.context);
        }
    }
}
