package com.telnevio.phone.osama.app.mobile_payment;

import android.view.View;

/**
 * Offer taps of the internet (ADSL) panel. A card tap puts the package price into the amount field
 * and, online, goes on as the pay button does. Renew and remove taps are ignored.
 */
public final class NetPayOfferListener extends OfferTapListener {
    public final BaseNetPay netPay;

    public NetPayOfferListener(BaseNetPay netPay) {
        this.netPay = netPay;
    }

    @Override
    protected void pick(int position, int category) {
        netPay.amountField.setText(netPay.offers.get(position).price.replace(",", ""));
        // Offline the pay button is hidden and the SMS button is left to the user.
        if (netPay.payButton.getVisibility() == View.VISIBLE) {
            netPay.payButton.performClick();
        }
    }
}
