/*
 * Click handler for the TelPay screen. Without a network it shows the disconnection message and
 * stops; otherwise it clears requestSent, shows the container layout and starts the balance check.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseTelPay;

import app.callbacks.AppGlobals;
import aavax.xml.stream.DialogUtils;

/**
 * Starts the balance check when the network is available, otherwise shows the disconnection alert.
 */
public final class TelPayClickListener implements View.OnClickListener {
    public final BaseTelPay telPay;

    public TelPayClickListener(BaseTelPay instance) {
        this.telPay = instance;
    }

    @Override
    public final void onClick(View v) {
        boolean online = AppGlobals.isNetworkAvailable(telPay.context);
        if (!online) {
            String disconnectText = telPay.context.getResources().getString(R.string.act_network_disconn_alert);
            DialogUtils.showMessage(telPay.context, R.string.act_fail, 
                    disconnectText, telPay.context);
            return;
        }
        
        // Cleared before checkBalance runs, so the flag is false when the new check begins.
        telPay.requestSent = false;
        telPay.containerLayout.setVisibility(View.VISIBLE);
        telPay.checkBalance();
    }

}
