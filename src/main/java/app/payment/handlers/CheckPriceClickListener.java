/*
 * Asks the server for the price of an AdenNet payment. After validate passes, it builds two
 * '#'-separated request strings and calls sendRequest(1, ...). The submit button stays disabled on
 * that path and is re-enabled here only when validation fails.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.AdenNet;
import com.telnevio.phone.osama.app.web.Crypto;
import utils.AppUtils;

public final class CheckPriceClickListener implements View.OnClickListener {
    public final AdenNet net;

    public CheckPriceClickListener(AdenNet net) {
        this.net = net;
    }

    @Override
    public void onClick(View v) {
        net.submitButton.setEnabled(false);
        if (AdenNet.validate(net)) {
            String tag = AppUtils.requestPrefix;
            // Header fields in order: request prefix, request stamp, operation name
            // CheckPaymentPrice, device id.
            String param1 = tag + "#" + AppUtils.requestStamp() + "#CheckPaymentPrice#" + Crypto.getDeviceId(net.context);
            int billingType = 73;
            // Body fields in order: billing type 73, an empty field, phone number, 1 or 0 for the
            // default check, then amount; with the box checked and amount 500 the tail is
            // "#1#500".
            String param2 = String.valueOf(billingType) + "##" + AdenNet.phoneNumber + "#" + (net.payDefaultCheck.isChecked() ? "1" : "0") + "#" + net.amount;
            net.sendRequest(1, param1, param2);
        } else {
            net.submitButton.setEnabled(true);
        }
    }
}
