package com.telnevio.phone.osama.app.mobile_payment;

import android.util.Log;

import com.telnevio.phone.osama.app.R;

import app.payment.handlers.OfferItem;

/**
 * Offer taps of the Yemen Mobile panel. The list is grouped (active offers first), so category is
 * the group and position the offer inside it. A card tap adds the offer, renew renews an active one
 * and remove removes it.
 */
public final class YmbOfferListener implements OffersAdapter.OfferActionCallback {
    public final BaseOfferYMB ymb;

    public YmbOfferListener(BaseOfferYMB ymb) {
        this.ymb = ymb;
    }

    @Override
    public void onRenewClick(int position, int category) {
        OfferItem offer = select(position, category);
        if (offer != null && OfferTapListener.coveredByBalance(ymb.amountval, ymb.context)) {
            ymb.selectedOfferValue = offer.id;
            ymb.requestOffer(2, offer.id, ymb.amountval);
        }
    }

    @Override
    public void onRemoveClick(int position, int category) {
        OfferItem offer = select(position, category);
        if (offer != null) {
            ymb.selectedOfferValue = offer.id;
            ymb.removeOffer();
        }
    }

    @Override
    public void onCardClick(int position, int category) {
        OfferItem offer = select(position, category);
        if (offer != null && OfferTapListener.coveredByBalance(ymb.amountval, ymb.context)) {
            ymb.requestOffer(1, offer.id, ymb.amountval);
        }
    }

    /** Makes the tapped offer the panel's category and amount; a free offer costs "0". */
    private OfferItem select(int position, int category) {
        try {
            OfferItem offer = ymb.offerSections.get(category).items.get(position);
            ymb.category = offer.id;
            ymb.amountval = offer.price.equals(ymb.context.getResources().getString(R.string.act_offer_free))
                    ? "0" : offer.price.replace(",", "");
            return offer;
        } catch (Exception ex) {
            Log.v("CardExp", String.valueOf(ex.getMessage()));
            return null;
        }
    }
}
