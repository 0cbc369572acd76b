package com.telnevio.phone.osama.app.mobile_payment;

import android.util.Log;

import com.telnevio.phone.osama.app.R;

import app.payment.handlers.OfferItem;

import utils.AppUtils;

/**
 * Offer taps of the SabaFon north panel. The list is grouped, so category is the group and position
 * the offer inside it. A card tap picks the offer (its id as offerCode, its price as subscriberCode,
 * the amount sendPaymentCheckSms prices) and starts the price check. Renew and remove taps are
 * ignored.
 */
public final class CopyClickListener implements OffersAdapter.OfferActionCallback {
    public final BaseOfferSBF sbf;

    public CopyClickListener(BaseOfferSBF sbf) {
        this.sbf = sbf;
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
            OfferItem offer = sbf.items.get(category).items.get(position);
            sbf.offerCode = offer.id;
            sbf.subscriberCode = offer.price.replace(",", "");
            if (Double.parseDouble(sbf.subscriberCode) > Double.parseDouble(AppUtils.balance.replace(",", ""))) {
                AppUtils.showAlert(sbf.context.getResources().getString(R.string.act_wrong_balance),
                        sbf.context.getResources().getString(R.string.act_fail), sbf.context);
                return;
            }
            BaseOfferSBF.sendPaymentCheckSms(sbf);
        } catch (Exception ex) {
            Log.v("CardExp", String.valueOf(ex.getMessage()));
        }
    }
}
