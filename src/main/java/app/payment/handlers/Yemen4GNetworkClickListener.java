/*
 * On click, checks whether the network is available. If it is, the query button is disabled, the
 * progress view is shown and queryBalance is called with the value given at construction. If not,
 * the disconnected alert is shown and the button is left as it was.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.Yemen4G;
import app.callbacks.AppGlobals;
import aavax.xml.stream.DialogUtils;

/**
 * Sends the Yemen4G query when the network is available, otherwise shows an alert.
 */
public final class Yemen4GNetworkClickListener implements View.OnClickListener {

    public final Yemen4G yemen;
    public final String value;

    public Yemen4GNetworkClickListener(final Yemen4G yemen, final String value) {
        this.yemen = yemen;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        Yemen4G m = this.yemen;
        if (AppGlobals.isNetworkAvailable(m.context)) {
            // Disabling the button before the query keeps a second click from starting another
            // query while this one is running.
            m.queryButton.setEnabled(false);
            m.progressView.setVisibility(View.VISIBLE);
            m.queryBalance(value);
            return;
        }
        String msg = m.context.getResources().getString(R.string.act_network_disconn_alert);
        DialogUtils.showMessage(m.context, R.string.act_fail, msg, m.context);
    }
}
