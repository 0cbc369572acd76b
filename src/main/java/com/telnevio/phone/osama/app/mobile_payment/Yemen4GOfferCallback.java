package com.telnevio.phone.osama.app.mobile_payment;

import android.util.Log;

import com.telnevio.phone.osama.app.R;

import app.payment.handlers.OfferItem;

import utils.AppUtils;

/**
 * A card tap submits the offer only when the balance covers its price. Renew and remove taps are
 * ignored.
 */
public final class Yemen4GOfferCallback implements OffersAdapter.OfferActionCallback {
    public final Yemen4G payment;
    public final String offerCode;

    public Yemen4GOfferCallback(Yemen4G payment, String offerCode) {
        this.payment = payment;
        this.offerCode = offerCode;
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
            // lastCode and amount are updated before the check. Example: price "1,500" gives
            // amount "1500", which is refused when the balance is "1,200".
            payment.lastCode = payment.offerList.get(position).id;
            OfferItem offer = payment.offerList.get(position);
            String price = offer.price;
            payment.amount = price.replace(",", "");
            // Refuse offers that cost more than the current balance
            if (Double.parseDouble(payment.amount.replace(",", "")) > Double.parseDouble(AppUtils.balance.replace(",", ""))) {
                AppUtils.showAlert(payment.context.getResources().getString(R.string.act_wrong_balance),
                        payment.context.getResources().getString(R.string.act_fail), payment.context);
            } else {
                Yemen4G.submitOffer(payment, offerCode);
            }
        } catch (Exception ex) {
            Log.v("CardExp", ex.getMessage());
        }
    }
}
