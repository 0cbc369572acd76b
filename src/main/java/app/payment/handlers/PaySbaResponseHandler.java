/*
 * Reply handler for the online SBA payment request. It dismisses the progress dialog and splits
 * the reply on the parser string. On OK or HOLD it records the transaction, updates the shared
 * balance and tells the user. Any other first field is shown as a failure.
 */
package app.payment.handlers;


import app.callbacks.AppGlobals;
import aavax.xml.stream.DialogUtils;
import dialogs.DialogHelper;
import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BasePaySBA;
import utils.AppUtils;

/**
 * Handles the server reply to an SBA payment request.
 */
public final class PaySbaResponseHandler implements getReqResult {
    private final BasePaySBA paySba;

    public PaySbaResponseHandler(BasePaySBA sba) {
        this.paySba = sba;
    }

    @Override
    public void getValue(String value) {
        AppGlobals.dismissDialog();
        String[] parts = DialogUtils.splitResponse(paySba.context, R.string.smstext_parser, value);
        if (parts[0].toUpperCase().equals("OK") || parts[0].toUpperCase().equals("HOLD")) {
            // Saved before the balance is touched, for both OK and HOLD, with the phone number,
            // "1" and the amount.
            paySba.accountChecker.saveTransaction(paySba.phoneNumber, "1", paySba.amount);
            AppUtils.balance = parts[1];
            if (App.sessionConfig != null) App.sessionConfig.onBalanceUpdated();
            String msg;
            // HOLD only shows a fixed warning. The shared update, the success sound and the print
            // option are kept for OK.
            if (parts[0].toUpperCase().equals("HOLD")) {
                msg = "\u0627\u0644\u0639\u0645\u0644\u064a\u0629 \u0642\u064a\u062f \u0627\u0644\u062a\u0646\u0641\u064a\u0630";
                DialogUtils.showMessage(paySba.context, R.string.act_warning, msg, paySba.context);
            } else {
                BasePaySBA.sharedRef.update();
                // Set before showConfirm so the dialog's answer reaches PaymentResultCallback2 for
                // this payment.
                DialogHelper.callback = new PaymentResultCallback2(paySba);
                AppUtils.playSuccessSound(paySba.context);
                // The message adds the new balance and the currency label, and the two buttons are
                // OK and print.
                DialogHelper.showConfirm(paySba.context, paySba.context.getResources().getString(R.string.success_proc)
                        + "\n" + paySba.context.getResources().getString(R.string.act_balace) + " " + AppUtils.balance
                        + " " + paySba.context.getResources().getString(R.string.act_rial),
                        paySba.context.getResources().getString(R.string.act_succes),
                        paySba.context.getResources().getString(R.string.act_ok),
                        paySba.context.getResources().getString(R.string.act_oper_print));
            }
            // Runs for OK and HOLD. With only two fields, offerCode becomes empty.
            paySba.offerCode = parts.length > 2 ? parts[2] : "";
        } else {
            // A reply with at least three fields is shown as "(code): text"; a shorter one is
            // shown raw.
            if (parts.length >= 3) {
                DialogUtils.showMessage(paySba.context, R.string.act_fail, "(" + parts[1] + "): " + parts[2], paySba.context);
            } else {
                DialogUtils.showMessage(paySba.context, R.string.act_fail, value, paySba.context);
            }
        }
    }

    /**
     * Error replies are ignored.
     */
    @Override
    public void getErrorValue(String value) {
    }
}
