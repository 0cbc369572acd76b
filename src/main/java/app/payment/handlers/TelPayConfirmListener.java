/*
 * Click handler that checks a payment amount and builds the CheckPaymentPrice request. After the
 * phone check it rejects an empty, unreadable, over-balance or below-minimum amount with a message
 * and re-enables the controls. It then builds a query string and a trailing field string and asks
 * networkClient.findDuplicate about the same number and service tag. A found entry brings a yes/no
 * warning whose yes passes both strings to ConfirmClickListener; otherwise confirm dialog mode 1
 * opens directly.
 */
package app.payment.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseTelPay;
import com.telnevio.phone.osama.app.web.Crypto;

import app.callbacks.AppGlobals;
import utils.AppUtils;

public final class TelPayConfirmListener implements View.OnClickListener {
    public final BaseTelPay telPay;

    public TelPayConfirmListener(BaseTelPay bp) {
        this.telPay = bp;
    }

    @Override
    public final void onClick(View v) {
        BaseTelPay host = this.telPay;
        // Disabled first to block repeat taps. The empty-amount, unreadable-amount, over-balance and
        // below-minimum paths below call setControlsEnabled(true).
        host.confirmButton.setEnabled(false);
        // A failed phone check returns with the confirm button still disabled; unlike the other
        // early returns, it does not call setControlsEnabled.
        if (!host.validatePhone()) {
            return;
        }
        host.lastOrderId = host.amountInput.getText().toString();
        if (host.lastOrderId.isEmpty() || host.lastOrderId.trim().equals("")) {
            Context wrong = host.context;
            String errMsg = wrong.getResources().getString(R.string.act_wrong_amount);
            AppUtils.showAlert(errMsg, host.context.getResources().getString(R.string.act_warning), wrong);
            host.setControlsEnabled(true);
            return;
        }
        // The minimum is the amount from the last query, or, when that is 0.0, a setting with
        // default "10". Operator "025" reads MinmumADSLCollectAmount and every other operator
        // reads MinmumLLCollectAmount.
        String minAmountStr = String.valueOf(host.amountValue);
        if (host.amountValue == 0.0) {
            String dbMin;
            if (host.operatorCode.equals("025")) {
                dbMin = AppGlobals.networkClient.getSetting("MinmumADSLCollectAmount", "10");
            } else {
                dbMin = AppGlobals.networkClient.getSetting("MinmumLLCollectAmount", "10");
            }
            minAmountStr = dbMin;
        }
        double enteredAmount;
        try {
            // Only the amount parse is guarded here. A non-numeric AppUtils.balance makes the
            // parseDouble below throw outside any catch.
            enteredAmount = Double.parseDouble(host.lastOrderId);
        } catch (NumberFormatException nfe) {
            String errMsg = host.context.getResources().getString(R.string.act_wrong_amount);
            AppUtils.showAlert(errMsg, host.context.getResources().getString(R.string.act_warning), host.context);
            host.setControlsEnabled(true);
            return;
        }
        String balanceStr = AppUtils.balance.replace(",", "");
        double balance = Double.parseDouble(balanceStr);
        // Example: balance "1,000" becomes 1000.0. An amount of 1000 passes, because 0 is not
        // below zero, while 1000.5 fails.
        if (balance - enteredAmount < 0.0) {
            Context ctx = host.context;
            String bwbStr = ctx.getResources().getString(R.string.act_wrong_balance);
            aavax.xml.stream.DialogUtils.showMessage(host.context, R.string.act_fail, bwbStr, ctx);
            host.setControlsEnabled(true);
            return;
        }
        // This parses the same text again, so collectOrder equals enteredAmount.
        double collectOrder = Double.parseDouble(host.lastOrderId);
        double minOrder = Double.parseDouble(minAmountStr);
        // Example: with minimum "600" an entry of 599 shows act_collect_alert with "XXXX" replaced
        // by "600".
        if (collectOrder < minOrder) {
            Context ctx = host.context;
            String msg = ctx.getResources().getString(R.string.act_collect_alert);
            String disp = msg.replace("XXXX", minAmountStr);
            AppUtils.showAlert(disp, host.context.getResources().getString(R.string.act_warning), ctx);
            host.setControlsEnabled(true);
            return;
        }
        try {
            String sk = AppUtils.requestPrefix;
            String req = BaseTelPay.transId;
            long ts = System.currentTimeMillis();
            String deviceId = Crypto.getDeviceId(host.context);
            // Shape: prefix#millis#CheckPaymentPrice#deviceId, with "#" written in the code rather
            // than taken from the smstext_parser separator.
            String querystring = sk + "#" + ts + "#CheckPaymentPrice#" + deviceId;
            // transId # phoneNumber # amount # checkbox flag # space
            String endStr = req + "#" + host.phoneNumber + "#" + host.lastOrderId + "#";
            // Example: transId T, phone N, amount 50 and a checked box give "T#N#50#1# ".
            endStr += host.defaultCheckBox.isChecked() ? "1" : "0";
            endStr += "# ";

            // ADSL lines are looked up under service tag "11", others under "1"
            String num = host.phoneNumber;
            String serviceTag = "1";
            if (host.operatorCode.equals("025")) {
                serviceTag = "11";
            }
            // A non-empty result triggers the duplicate warning; an empty string means go straight
            // on.
            String result = AppGlobals.networkClient.findDuplicate(num, serviceTag);
            if (!result.equals("")) {
                Context sw = host.context;
                // The builder is themed through a ContextThemeWrapper. setCancelable(false) means
                // back presses and outside taps will not dismiss the dialog, so only yes or no
                // closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(sw, R.style.AlertDialogPrivate),
                    0);
                String title = sw.getResources().getString(R.string.act_important_warning);
                builder.setTitle(title);
                String message = sw.getResources().getString(R.string.lyt_doublcate_alert) +
                    sw.getResources().getString(R.string.act_qMark);
                builder.setMessage(message);
                String yes = sw.getResources().getString(R.string.act_yes);
                String no = sw.getResources().getString(R.string.act_no);
                // Yes carries both built strings on to ConfirmClickListener; no goes to
                // TelPayDialogClickListener with only the host.
                builder.setPositiveButton(yes, new ConfirmClickListener(host, querystring, endStr));
                builder.setNegativeButton(no, new TelPayDialogClickListener(host));
                builder.create();
                builder.setCancelable(false);
                builder.show();
                return;
            }

            // No duplicate found: go straight to the confirm dialog with mode 1
            host.showConfirmDialog(1, querystring, endStr);
        } catch (Exception ex) {
            // Any exception while building the strings or checking duplicates shows
            // act_sendsmsfail, and the controls are not re-enabled on this path.
            String errMsg = host.context.getResources().getString(R.string.act_sendsmsfail);
            String title = host.context.getResources().getString(R.string.act_fail);
            AppUtils.showAlert(errMsg, title, host.context);
            ex.printStackTrace();
        }
    }
}
