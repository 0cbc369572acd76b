/*
 * Handles the reply to a TelPay payment, split by DialogUtils.splitResponse using the
 * smstext_parser delimiter. An OK or HOLD reply saves the operation, stores the new balance,
 * refreshes the main activity, sends a balance query and keeps any third field in pendingValue for
 * a later receipt request. OK then plays a sound and opens a confirm dialog that TelPayCallback
 * answers, while HOLD shows a pending warning. Any other status shows a failure and disables the
 * controls.
 */
package app.payment.handlers;


import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseTelPay;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;
import com.telnevio.phone.osama.app.web.Crypto;
import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import aavax.xml.stream.DialogUtils;
import dialogs.DialogHelper;
import utils.AppUtils;
import text.StringBuilderUtil;

/**
 * Handles the response from a TelPay transaction.
 */
public final class TelPayResponseHandler implements getReqResult {

    public final BaseTelPay telPay;

    public TelPayResponseHandler(final BaseTelPay telPay) {
        this.telPay = telPay;
    }

    @Override
    public final void getValue(String value) {
        AppGlobals.dismissDialog();
        BaseTelPay t = this.telPay;
        String[] result = DialogUtils.splitResponse(t.context, R.string.smstext_parser, value);

        String status = result[0].toUpperCase();
        if (status.equals("OK") || status.equals("HOLD")) {
            DatabaseHelper db;
            String side;
            String amount;
            String channel;

            // Both branches use the same client, number and amount. They differ only in the
            // channel: "11" for operator 025 and "1" for any other operator.
            if (t.operatorCode.equals("025")) {
                db = AppGlobals.networkClient;
                side = t.phoneNumber;
                amount = t.amountInput.getText().toString();
                channel = "11";
            } else {
                db = AppGlobals.networkClient;
                side = t.phoneNumber;
                amount = t.amountInput.getText().toString();
                channel = "1";
            }
            db.saveOperation(side, channel, amount);

            // An OK or HOLD reply must carry the new balance as its second field.
            AppUtils.balance = result[1];
            if (App.sessionConfig != null) App.sessionConfig.onBalanceUpdated();

            // The cast needs BaseTelPay.sharedHelper to be a MainPaymentActivity.TelPayHandler.
            MainPaymentActivity.refreshBalance(
                    ((MainPaymentActivity.TelPayHandler) BaseTelPay.sharedHelper).activity
            );

            if (status.equals("HOLD")) {
                DialogUtils.showMessage(t.context, R.string.act_warning, "العملية قيد التنفيذ", t.context);
            } else {
                // The callback is set before showConfirm so that the dialog's answer reaches
                // TelPayCallback, which clears the form or requests the receipt.
                DialogHelper.callback = new TelPayCallback(t);

                AppUtils.playSuccessSound(t.context);

                String msg = t.context.getResources().getString(R.string.success_proc) + "\n"
                    + t.context.getResources().getString(R.string.act_balace) + " "
                    + AppUtils.balance + " "
                    + t.context.getResources().getString(R.string.act_rial);

                DialogHelper.showConfirm(t.context, msg,
                        t.context.getResources().getString(R.string.act_succes),
                        t.context.getResources().getString(R.string.act_ok),
                        t.context.getResources().getString(R.string.act_oper_print));
            }

            // The balance query consists of the prefix, two delimiters, the phone number and a
            // delimiter. After that comes what appendParts adds from the operator code, "0" and
            // the delimiters, and then the device id. It is sent for both OK and HOLD.
            String delim = t.context.getResources().getString(R.string.smstext_parser);
            StringBuilder balanceMsg = new StringBuilder();
            StringBuilderUtil.appendAll(balanceMsg, AppUtils.requestPrefix, delim, delim);
            balanceMsg.append(t.phoneNumber);
            balanceMsg.append(delim);
            DialogUtils.appendParts(balanceMsg, t.operatorCode, delim, "0", delim);

            t.queryBalance(balanceMsg.append(Crypto.getDeviceId(t.context)).toString());

            // Only a reply with a third field updates pendingValue. Otherwise the earlier value
            // stays and is what TelPayCallback's receipt request uses.
            if (result.length > 2) {
                t.pendingValue = result[2];
            }

            t.confirmButton.setEnabled(true);
        } else {
            // A reply with at least three fields is shown as "(code): message", for example "(12):
            // No funds". Shorter replies are shown whole.
            if (result.length >= 3) {
                DialogUtils.showMessage(t.context, R.string.act_fail,
                        "(" + result[1] + "): " + result[2], t.context);
            } else {
                DialogUtils.showMessage(t.context, R.string.act_fail, value, t.context);
            }
            t.setControlsEnabled(false);
        }
    }

    @Override
    public final void getErrorValue(String value) {}
}
