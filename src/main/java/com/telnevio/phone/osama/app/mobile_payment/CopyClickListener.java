package com.telnevio.phone.osama.app.mobile_payment;

import app.payment.handlers.OfferItem;

/**
 * Offer taps of the SabaFon north panel. The list is grouped, so category is the group and position
 * the offer inside it. A card tap picks the offer (its id as offerCode, its price as subscriberCode,
 * the amount sendPaymentCheckSms prices) and starts the price check. Renew and remove taps are
 * ignored.
 */
public final class CopyClickListener extends OfferTapListener {
    public final BaseOfferSBF sbf;

    public CopyClickListener(BaseOfferSBF sbf) {
        this.sbf = sbf;
    }

    @Override
    protected void pick(int position, int category) {
        OfferItem offer = sbf.items.get(category).items.get(position);
        sbf.offerCode = offer.id;
        sbf.subscriberCode = offer.price.replace(",", "");
        if (coveredByBalance(sbf.subscriberCode, sbf.context)) BaseOfferSBF.sendPaymentCheckSms(sbf);
    }
}
