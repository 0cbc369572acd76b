package com.telnevio.phone.osama.app.mobile_payment;

import app.payment.handlers.OfferItem;

/**
 * Offer taps of the SabaFon south panel. A card tap picks the offer: its id becomes serviceCode,
 * its price the amount paid online and its value (or price) the amount sent by SMS. Then
 * validateAndPay checks the balance and asks for the price. Renew and remove taps are ignored.
 */
public final class PaySbaOfferListener extends OfferTapListener {
    public final BasePaySBA sba;

    public PaySbaOfferListener(BasePaySBA sba) {
        this.sba = sba;
    }

    @Override
    protected void pick(int position, int category) {
        OfferItem offer = sba.items.get(position);
        sba.serviceCode = offer.id;
        sba.amount = offer.price.replace(",", "");
        sba.payAmount = sba.amount;
        sba.selectedAmount = offer.value.equals("") ? sba.amount : offer.value;
        BasePaySBA.validateAndPay(sba, BasePaySBA.transId);
    }
}
