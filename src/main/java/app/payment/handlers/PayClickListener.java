/*
 * Starts an online check for a payment screen when the button is pressed, passing the static
 * BasePayment.offerCode and the type fixed at construction. With no network, it only shows a
 * disconnection message and changes no state.
 */
package app.payment.handlers;

import android.content.Context;
import android.view.View;

import aavax.xml.stream.DialogUtils;
import app.callbacks.AppGlobals;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

public final class PayClickListener implements View.OnClickListener {
    public final String type;
    public PayClickListener(BasePayment basePayment, String str) {
        this.payment = basePayment;
        this.type = str;
    }
    @Override
    public final void onClick(View pressedButton) {
        if (AppGlobals.isNetworkAvailable(payment.context)) {
            // busy is cleared and the details layout made visible before
            // startCheck runs.
            payment.checkDone = false;
            payment.onlineLayout.setVisibility(View.VISIBLE);
            payment.startCheck(BasePayment.offerCode, type);
            // queryButton is enabled again as soon as startCheck returns.
            payment.queryButton.setEnabled(true);
        } else {
            Context context = payment.context;
            DialogUtils.showMessage(payment.context, R.string.act_fail, context.getResources().getString(R.string.act_network_disconn_alert), context);
        }
    }

    /**
     * This is the screen whose fields the listener reads and changes; it is set once in the
     * constructor.
     */
    public final BasePayment payment;
}
