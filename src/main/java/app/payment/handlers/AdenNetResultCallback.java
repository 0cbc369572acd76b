/*
 * Responds to a confirmation dialog on an AdenNet screen. A positive answer disables the screen's
 * controls. A negative answer builds a receipt request and sends it through DoOperation for the
 * net's service id, and the reply is handled by a PrintResultListener.
 */
package app.payment.handlers;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mobile_payment.AdenNet;
import com.telnevio.phone.osama.app.web.Crypto;
import dialogs.ConfirmCallback;
import aavax.xml.stream.DialogUtils;
import utils.AppUtils;

/**
 * Reloads AdenNet on confirmation, otherwise requests the receipt.
 */
public final class AdenNetResultCallback implements ConfirmCallback {

    public final AdenNet net;
    public final boolean retry;

    public AdenNetResultCallback(final AdenNet net) {
        this.net = net;
        // This constructor is the only one and the field is final, so retry is always true and a
        // positive answer always disables the controls.
        this.retry = true;
    }

    @Override
    public final void onResult(boolean success) {
        AdenNet n = this.net;
        if (success) {
            if (this.retry) {
                n.setControlsEnabled(false);
            }
            return;
        }
        try {
            String delim = n.context.getResources().getString(R.string.smstext_parser);
            // The request is joined with the smstext_parser resource string as delimiter: request
            // prefix, current time in milliseconds, the GetReciet command, then the device id.
            String message = AppUtils.requestPrefix + delim
                    + System.currentTimeMillis() + delim
                    + "GetReciet" + delim + Crypto.getDeviceId(n.context);
            String serviceId = n.serviceId;
            new DoOperation(message, serviceId, n.context).DoOper(new PrintResultListener(n));
        } catch (Exception ex) {
            // Any failure while building or sending the request is shown as a warning that carries
            // the exception message, which can be null.
            ex.printStackTrace();
            String errMsg = ex.getMessage();
            DialogUtils.showMessage(n.context, R.string.act_warning, errMsg, n.context);
        }
    }
}
