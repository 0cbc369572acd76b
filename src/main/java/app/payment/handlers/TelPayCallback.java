/*
 * Serves a BaseTelPay screen in two roles: the confirm-dialog callback set after a successful
 * payment, and the listener for the receipt request it sends. onResult(true) clears the hint and
 * the amount and refreshes the main activity's balance. onResult(false) sends a GetReciet request
 * whose reply arrives at a new TelPayCallback's getValue. getValue either opens the report viewer
 * or shows a failure. Both outcomes of onResult end by calling startSendThread.
 */
package app.payment.handlers;

import android.content.Intent;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseTelPay;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;
import com.telnevio.phone.osama.app.web.Crypto;
import app.callbacks.AppGlobals;
import aavax.xml.stream.DialogUtils;
import dialogs.ConfirmCallback;
import utils.AppUtils;

/**
 * Handles responses and confirmation callbacks for TelPay operations.
 */
public final class TelPayCallback implements getReqResult, ConfirmCallback {

    public final BaseTelPay telPay;

    public TelPayCallback(final BaseTelPay telPay) {
        this.telPay = telPay;
    }

    @Override
    public void onResult(boolean success) {
        BaseTelPay m = this.telPay;
        if (success) {
            m.hintText.setText("");
            m.amountInput.getText().clear();

            MainPaymentActivity.refreshBalance(
                    ((MainPaymentActivity.TelPayHandler) BaseTelPay.sharedHelper).activity
            );
        } else {
            try {
                String delim = m.context.getResources().getString(R.string.smstext_parser);
                // This is the same layout as the AdenNet receipt request: prefix, timestamp,
                // GetReciet and device id, joined with the smstext_parser delimiter.
                String message = AppUtils.requestPrefix + delim
                        + System.currentTimeMillis() + delim
                        + "GetReciet" + delim + Crypto.getDeviceId(m.context);
                // pendingValue is the third field of the last OK or HOLD TelPay reply that had
                // one, as stored by TelPayResponseHandler. It is used here as the service id.
                String serviceId = m.pendingValue;
                new DoOperation(message, serviceId, m.context).DoOper(new TelPayCallback(m));
            } catch (Exception ex) {
                ex.printStackTrace();
                String errMsg = ex.getMessage();
                DialogUtils.showMessage(m.context, R.string.act_warning, errMsg, m.context);
            }
        }
        // This runs after both branches, including right after the receipt request is sent and
        // before its reply comes back.
        m.startSendThread();
    }

    @Override
    public void getValue(String raw) {
        AppGlobals.dismissDialog();

        // Strip the first 3 characters (e.g., "OK#") and use the remainder
        String body = raw.length() >= 3 ? raw.substring(3, raw.length()) : "";

        BaseTelPay m = this.telPay;
        String prefix = raw.length() >= 3 ? raw.substring(0, 3) : raw;
        // Only an OK# prefix, in any case, opens the report viewer. Any other reply is shown whole
        // as a failure. Replies shorter than three characters are shown as failures too.
        if (prefix.toUpperCase().equals("OK#")) {
            // The report text and title are set as static fields before the activity starts. For
            // example, "ok#Receipt" shows "Receipt" under the act_oper_print title.
            RepViewerActivity.reportText = body;
            RepViewerActivity.reportTitle = m.context.getResources().getString(R.string.act_oper_print);
            m.context.startActivity(new Intent(m.context, RepViewerActivity.class));
        } else {
            DialogUtils.showMessage(m.context, R.string.act_fail, raw, m.context);
        }
    }

    @Override
    public void getErrorValue(String value) {}
}
