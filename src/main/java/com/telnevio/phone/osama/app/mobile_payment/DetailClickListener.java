package com.telnevio.phone.osama.app.mobile_payment;

import app.payment.handlers.OfferItem;

/**
 * Offer taps of the SabaFon south panel. The list is grouped, so category is the group and position
 * the offer inside it. A card tap picks the offer (its id as userToken, its price as msisdn) and
 * starts the price check. Renew and remove taps are ignored.
 */
public final class DetailClickListener extends OfferTapListener {
    public final BaseOfferSBA sba;

    public DetailClickListener(BaseOfferSBA sba) {
        this.sba = sba;
    }

    @Override
    protected void pick(int position, int category) {
        OfferItem offer = sba.offers.get(category).items.get(position);
        sba.userToken = offer.id;
        sba.msisdn = offer.price.replace(",", "");
        if (coveredByBalance(sba.msisdn, sba.context)) BaseOfferSBA.checkPaymentPrice(sba);
    }
}
