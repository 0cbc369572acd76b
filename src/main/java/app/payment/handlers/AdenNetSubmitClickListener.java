/*
 * Runs the submit tap for an AdenNet screen. The submit button is disabled while validate runs
 * and, on success, while sendRequest(2, "", "") runs; it is re-enabled afterwards in both
 * branches.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.AdenNet;

public final class AdenNetSubmitClickListener implements View.OnClickListener {
    public final AdenNet net;

    public AdenNetSubmitClickListener(AdenNet net) {
        this.net = net;
    }

    @Override
    public void onClick(View v) {
        // Disabling first blocks a second tap from starting another validation or request while
        // this one is running.
        net.submitButton.setEnabled(false);
        if (AdenNet.validate(net)) {
            net.sendRequest(2, "", "");
            net.submitButton.setEnabled(true);
        } else {
            net.submitButton.setEnabled(true);
        }
    }
}
