/*
 * Handles the answer from a Yemen4G confirmation dialog. A positive answer resubmits through
 * submitRequest(""). A negative one shows progress and sends a GetReciet operation carrying the
 * device id and the screen's token, with the reply going to ReceiptPrintResponseHandler.
 * DialogHelper.dismiss runs after either branch.
 */
package app.payment.handlers;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mobile_payment.Yemen4G;
import com.telnevio.phone.osama.app.web.Crypto;
import aavax.xml.stream.DialogUtils;
import utils.AppUtils;
import app.callbacks.AppGlobals;
import dialogs.ConfirmCallback;
import dialogs.DialogHelper;

public final class ReceiptCallback2 implements ConfirmCallback {
    public final Yemen4G yemen;
    /**
     * The constructor always sets retry to true, so the confirmed branch always resubmits.
     */
    public final boolean retry;

    public ReceiptCallback2(Yemen4G yemen) {
        this.yemen = yemen;
        this.retry = true;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            if (!retry) {
                return;
            }
            String tag = Yemen4G.TAG;
            yemen.submitRequest("");
        } else {
            String tag = Yemen4G.TAG;
            try {
                AppGlobals.showProgressDialog(yemen.context);
                String separator = yemen.context.getResources().getString(R.string.smstext_parser);
                // Request fields, joined by the smstext_parser separator: request prefix, current
                // time in milliseconds, operation name, device id.
                String param = AppUtils.requestPrefix + separator + System.currentTimeMillis() + separator + "GetReciet" + separator + Crypto.getDeviceId(yemen.context);
                String token = yemen.token;
                new DoOperation(param, token, yemen.context).DoOper(new ReceiptPrintResponseHandler(yemen));
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtils.showMessage(yemen.context, R.string.act_warning, e.getMessage(), yemen.context);
            }
        }
        DialogHelper.dismiss();
    }
}
