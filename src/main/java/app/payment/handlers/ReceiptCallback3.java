/*
 * On a negative answer from a confirmation dialog, requests the receipt for the stored reference
 * from the server and passes the reply to FawryResultListener. A positive answer does nothing.
 */
package app.payment.handlers;

import android.content.Context;

import aavax.xml.stream.DialogUtils;
import utils.AppUtils;
import dialogs.ConfirmCallback;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mobile_payment.BaseFawry;
import com.telnevio.phone.osama.app.web.Crypto;

public final class ReceiptCallback3 implements ConfirmCallback {
    public final BaseFawry fawry;
    public final String reference;

    public ReceiptCallback3(BaseFawry fawry, String reference) {
        this.fawry = fawry;
        this.reference = reference;
    }

    @Override
    public final void onResult(boolean confirmed) {
        if (!confirmed) {
            String ref = reference;
            String sellPrice = BaseFawry.sellPrice;
            BaseFawry f = fawry;
            try {
                String smstext_parser = f.context.getResources().getString(R.string.smstext_parser);
                String operation = "GetReciet";

                // The header joins requestPrefix, the current time in milliseconds, GetReciet and
                // the device id with the smstext_parser separator, and reference is sent as the
                // payload.
                operation = AppUtils.requestPrefix + smstext_parser + System.currentTimeMillis() + smstext_parser + operation + smstext_parser + Crypto.getDeviceId(f.context);
                new DoOperation(operation, ref, f.context).DoOper(new FawryResultListener(f));

            } catch (Exception e) {
                // Any exception while reading resources or setting up the request shows its
                // message as a warning.
                e.printStackTrace();
                String s=e.getMessage();
                Context context = f.context;
                DialogUtils.showMessage(f.context, R.string.act_warning, s, context);
            }
        }
    }
}
