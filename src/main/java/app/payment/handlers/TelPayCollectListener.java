/*
 * Click handler that checks a collect amount before the confirm step. It disables the submit
 * button, validates the phone, then reads the amount text into lastOrderId. An empty amount, an
 * amount above the global balance or one below the minimum shows a message and re-enables the
 * controls. A valid amount opens confirm dialog mode 2 and returns with the button still disabled.
 */
package app.payment.handlers;

import android.content.Context;
import android.view.View;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseTelPay;

import app.callbacks.AppGlobals;
import utils.AppUtils;

public final class TelPayCollectListener implements View.OnClickListener {
    public final BaseTelPay telPay;

    public TelPayCollectListener(BaseTelPay host) {
        this.telPay = host;
    }

    @Override
    public final void onClick(View v) {
        BaseTelPay host = this.telPay;
        host.submitButton.setEnabled(false);

        host.lastOrderId = host.amountInput.getText().toString();
        if (host.validatePhone()) {
            host.lastOrderId = host.amountInput.getText().toString();

            if (host.lastOrderId.isEmpty() || host.lastOrderId.trim().equals("")) {
                Context ctx = host.context;
                String msg = ctx.getResources().getString(R.string.act_wrong_amount);
                aavax.xml.stream.DialogUtils.showMessage(host.context, R.string.act_warning, msg, ctx);
            } else {
                String minAmount = String.valueOf(host.amountValue);
                // A query reply with no fixed amount leaves amountValue at 0.0. Example:
                // amountValue 0.0 with operator "025" reads MinmumADSLCollectAmount, default "10",
                // while amountValue 250.0 gives the minimum "250.0".
                if (host.amountValue == 0.0) {
                    String key = host.operatorCode.equals("025")
                            ? "MinmumADSLCollectAmount"
                            : "MinmumLLCollectAmount";
                    minAmount = AppGlobals.networkClient.getSetting(key, "10");
                }

                double enteredAmount = Double.parseDouble(host.lastOrderId);
                // Commas are stripped from the balance, so "1,000" compares as 1000. A non-numeric
                // amount or balance throws NumberFormatException, which this method does not
                // catch.
                double balance = Double.parseDouble(AppUtils.balance.replace(",", ""));

                // Example: with balance 1000 and amount 1200 the balance check fails before the
                // minimum is tested; an amount equal to the balance passes.
                if (balance - enteredAmount < 0.0) {
                    Context ctx = host.context;
                    String msg = ctx.getResources().getString(R.string.act_wrong_balance);
                    aavax.xml.stream.DialogUtils.showMessage(host.context, R.string.act_fail, msg, ctx);
                } else if (enteredAmount < Double.parseDouble(minAmount)) {
                    Context ctx = host.context;
                    String msg = ctx.getResources().getString(R.string.act_collect_alert)
                            .replace("XXXX", minAmount);
                    aavax.xml.stream.DialogUtils.showMessage(host.context, R.string.act_warning, msg, ctx);
                } else {
                    host.showConfirmDialog(2, "", "");
                    return;
                }
            }

            // This is reached only after one of the messages. If validatePhone fails, the submit
            // button stays disabled.
            host.setControlsEnabled(true);
        }
    }
}
