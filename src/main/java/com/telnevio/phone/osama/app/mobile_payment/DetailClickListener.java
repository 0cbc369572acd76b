package com.telnevio.phone.osama.app.mobile_payment;

import android.util.Log;

import com.telnevio.phone.osama.app.R;

import app.payment.handlers.OfferItem;

import utils.AppUtils;

/**
 * Offer taps of the SabaFon south panel. The list is grouped, so category is the group and position
 * the offer inside it. A card tap picks the offer (its id as userToken, its price as msisdn) and
 * starts the price check. Renew and remove taps are ignored.
 */
public final class DetailClickListener implements OffersAdapter.OfferActionCallback {
    public final BaseOfferSBA sba;

    public DetailClickListener(BaseOfferSBA sba) {
        this.sba = sba;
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
            OfferItem offer = sba.offers.get(category).items.get(position);
            sba.userToken = offer.id;
            sba.msisdn = offer.price.replace(",", "");
            if (Double.parseDouble(sba.msisdn) > Double.parseDouble(AppUtils.balance.replace(",", ""))) {
                AppUtils.showAlert(sba.context.getResources().getString(R.string.act_wrong_balance),
                        sba.context.getResources().getString(R.string.act_fail), sba.context);
                return;
            }
            BaseOfferSBA.checkPaymentPrice(sba);
        } catch (Exception ex) {
            Log.v("CardExp", String.valueOf(ex.getMessage()));
        }
    }
}
