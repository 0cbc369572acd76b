/*
 * Handles the reply to a payment request. getValue splits the reply with the smstext_parser
 * separator. A first field other than OK or HOLD shows a failure and disables the buttons. On OK
 * or HOLD it saves the transaction, stores field 1 as the global balance and notifies the session
 * config. It then shows an in-progress warning for HOLD, or for OK refreshes the balance, plays a
 * sound and shows a success dialog backed by PaymentReceiptCallback. Both then send a balance
 * query and keep field 2 as the PIN, and the pay button is re-enabled at the end of every path.
 */
package app.payment.handlers;

import android.content.Context;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BasePayment;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import app.callbacks.AppGlobals;
import dialogs.DialogHelper;
import text.StringBuilderUtil;
import utils.AppUtils;

public final class PaymentResultCallback implements getReqResult {
    public final BasePayment payment;

    public PaymentResultCallback(BasePayment p) {
        this.payment = p;
    }

    /**
     * Errors re-enable the pay button; DoOperation dismisses the wait dialog and shows the error.
     */
    @Override
    public final void getErrorValue(String result) {
        payment.payButton.setEnabled(true);
    }

    @Override
    public final void getValue(String result) {
        AppGlobals.dismissDialog();
        String[] dom = aavax.xml.stream.DialogUtils.splitResponse(payment.context, R.string.smstext_parser, result);

        // dom[0] is read without a length check, and the compare ignores case, so "ok" and "Hold"
        // are accepted.
        String firstTokenUpper = dom[0].toUpperCase();
        boolean isOk = firstTokenUpper.equals("OK") || firstTokenUpper.equals("HOLD");

        if (!isOk) {
            // With three or more fields the message is "(code): text" from fields 1 and 2. For
            // example, fields ["ERR","17","No credit"] give "(17): No credit". Shorter replies are
            // shown whole.
            if (dom.length >= 3) {
                Context ctx = payment.context;
                String msg = "(" + dom[1] + "): " + dom[2];
                aavax.xml.stream.DialogUtils.showMessage(payment.context, R.string.act_fail, msg, ctx);
            } else {
                Context ctx = payment.context;
                aavax.xml.stream.DialogUtils.showMessage(ctx, R.string.act_fail, result, ctx);
            }
            // This runs before the final payButton.setEnabled(true), so the pay button ends
            // enabled even after a failure.
            payment.setButtonsEnabled(false);
        } else {
            // The transaction is saved with the literal status "1" and the raw amount text. Field
            // 1 must exist, because dom[1] is read next without a length check.
            payment.prefs.saveTransaction(payment.phoneNumber, "1", payment.amountInput.getText().toString());
            AppUtils.balance = dom[1];

            payment.getClass();
            if (App.sessionConfig != null) App.sessionConfig.onBalanceUpdated();

            if (dom[0].toUpperCase().equals("HOLD")) {
                Context ctx = payment.context;
                String msg_hold = "العملية قيد التنفيذ";
                aavax.xml.stream.DialogUtils.showMessage(ctx, R.string.act_warning, msg_hold, ctx);
            } else {
                // BasePayment.runner is cast to PaymentBalanceListener to reach its owning
                // activity; any other runner type throws ClassCastException here.
                MainPaymentActivity host = ((MainPaymentActivity.PaymentBalanceListener) BasePayment.runner).owner;
                MainPaymentActivity.refreshBalance(host);

                // The receipt callback is installed on the static DialogHelper.callback before
                // showConfirm, replacing any earlier callback.
                DialogHelper.callback = new PaymentReceiptCallback(payment);
                AppUtils.playSuccessSound(payment.context);

                String successMsg = payment.context.getResources().getString(R.string.success_proc)
                        + "\n" + payment.context.getResources().getString(R.string.act_balace)
                        + " " + AppUtils.balance + " "
                        + payment.context.getResources().getString(R.string.act_rial);

                // Arguments are the message and the title, then act_ok and act_oper_print as the
                // two button labels.
                DialogHelper.showConfirm(
                        payment.context,
                        successMsg,
                        payment.context.getResources().getString(R.string.act_succes),
                        payment.context.getResources().getString(R.string.act_ok),
                        payment.context.getResources().getString(R.string.act_oper_print));
            }

            String smstxtParser = payment.context.getResources().getString(R.string.smstext_parser);
            StringBuilder queryBuilder = new StringBuilder();

            StringBuilderUtil.appendAll(queryBuilder, AppUtils.requestPrefix, smstxtParser, smstxtParser);
            aavax.xml.stream.DialogUtils.appendParts(queryBuilder, payment.phoneNumber, smstxtParser, "005", smstxtParser);
            // After the helper calls, "0", the device id and statusCode are each followed by the
            // separator, and the query ends with "0" and no separator after it.
            queryBuilder.append("0").append(smstxtParser);
            queryBuilder.append(Crypto.getDeviceId(payment.context)).append(smstxtParser);
            queryBuilder.append(payment.statusCode).append(smstxtParser);
            queryBuilder.append("0");

            String finalQuery = queryBuilder.toString();
            // The query is sent with AppUtils.cryptoKey and an empty second argument, on both the
            // OK and the HOLD path.
            payment.queryBalance(AppUtils.cryptoKey, "", finalQuery);

            // Field 2 becomes the PIN when present. Otherwise the PIN is cleared, so no value from
            // an earlier payment remains.
            if (dom.length > 2) {
                payment.pinNumber = dom[2];
            } else {
                payment.pinNumber = "";
            }
        }
        payment.payButton.setEnabled(true);
    }
}
