package com.telnevio.phone.osama.app.mobile_payment;

import android.util.Log;

import com.telnevio.phone.osama.app.R;

import app.payment.handlers.OfferItem;
import app.payment.handlers.PaymentSummary;

import utils.AppUtils;

/**
 * Offer taps of the MTN panel. The list is grouped, so category is the group and position the offer
 * inside it. A card tap picks the offer (its id as userToken, its price as msisdn, the fields
 * checkPaymentPrice sends) and starts the price check. Renew and remove taps are ignored.
 */
public final class MtnOfferListener implements OffersAdapter.OfferActionCallback {
    public final BaseOfferMTN mtn;

    public MtnOfferListener(BaseOfferMTN mtn) {
        this.mtn = mtn;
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
            OfferItem offer = ((PaymentSummary) mtn.offers.get(category)).items.get(position);
            mtn.userToken = offer.id;
            mtn.msisdn = offer.price.replace(",", "");
            if (Double.parseDouble(mtn.msisdn) > Double.parseDouble(AppUtils.balance.replace(",", ""))) {
                AppUtils.showAlert(mtn.context.getResources().getString(R.string.act_wrong_balance),
                        mtn.context.getResources().getString(R.string.act_fail), mtn.context);
                return;
            }
            BaseOfferMTN.checkPaymentPrice(mtn);
        } catch (Exception ex) {
            Log.v("CardExp", String.valueOf(ex.getMessage()));
        }
    }
}
