package com.telnevio.phone.osama.app.mobile_payment;

import android.util.Log;
import android.view.View;

/**
 * Offer taps of the internet (ADSL) panel. A card tap puts the package price into the amount field
 * and, online, goes on as the pay button does. Renew and remove taps are ignored.
 */
public final class NetPayOfferListener implements OffersAdapter.OfferActionCallback {
    public final BaseNetPay netPay;

    public NetPayOfferListener(BaseNetPay netPay) {
        this.netPay = netPay;
    }

    @Override
    public void onRenewClick(int position, int category) {
    }

    @Override
    public void onRemoveClick(int position, int category) {
    }

    @Override
    public void onCardClick(int position, int category) {
        try {
            netPay.amountField.setText(netPay.offers.get(position).price.replace(",", ""));
            // Offline the pay button is hidden and the SMS button is left to the user.
            if (netPay.payButton.getVisibility() == View.VISIBLE) {
                netPay.payButton.performClick();
            }
        } catch (Exception ex) {
            Log.v("CardExp", String.valueOf(ex.getMessage()));
        }
    }
}
