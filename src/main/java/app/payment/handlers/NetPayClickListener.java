/*
 * Starts a balance check from a net payment screen when a button is clicked, but only if the
 * network is available. Otherwise it shows a disconnection message and leaves the screen
 * unchanged.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseNetPay;

import aavax.xml.stream.DialogUtils;
import app.callbacks.AppGlobals;

public final class NetPayClickListener implements View.OnClickListener {
    public final BaseNetPay payment;

    public NetPayClickListener(BaseNetPay payment) {
        this.payment = payment;
    }

    @Override
    final public void onClick(View v) {
        BaseNetPay act = this.payment;
        if (AppGlobals.isNetworkAvailable(act.context)) {
            // The sent flag is cleared and the button panel is shown before checkBalance runs.
            act.sent = false;
            act.buttonPanel.setVisibility(View.VISIBLE);
            act.checkBalance();
        } else {
            DialogUtils.showMessage(
                    act.context,
                    R.string.act_fail,
                    act.context.getResources().getString(
                            R.string.act_network_disconn_alert), act.context);

        }
    }
}
