package com.telnevio.phone.osama.app.mobile_payment;

import app.payment.handlers.OfferItem;
import app.payment.handlers.PaymentSummary;

/**
 * Offer taps of the MTN panel. The list is grouped, so category is the group and position the offer
 * inside it. A card tap picks the offer (its id as userToken, its price as msisdn, the fields
 * checkPaymentPrice sends) and starts the price check. Renew and remove taps are ignored.
 */
public final class MtnOfferListener extends OfferTapListener {
    public final BaseOfferMTN mtn;

    public MtnOfferListener(BaseOfferMTN mtn) {
        this.mtn = mtn;
    }

    @Override
    protected void pick(int position, int category) {
        OfferItem offer = ((PaymentSummary) mtn.offers.get(category)).items.get(position);
        mtn.userToken = offer.id;
        mtn.msisdn = offer.price.replace(",", "");
        if (coveredByBalance(mtn.msisdn, mtn.context)) BaseOfferMTN.checkPaymentPrice(mtn);
    }
}
