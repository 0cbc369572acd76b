/*
 * Handles the choice of an offer from a Yemen4G list: it stores the item's id and comma-free price
 * on the payment, then submits with this callback's offerCode only if the balance check passes.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import app.payment.handlers.OfferItem;

public final class Yemen4GOfferCallback extends OfferTapListener {
    public final Yemen4G payment;
    public final String offerCode;

    public Yemen4GOfferCallback(Yemen4G payment, String offerCode) {
        this.payment = payment;
        this.offerCode = offerCode;
    }

    @Override
    protected void pick(int position, int category) {
        payment.lastCode = payment.offerList.get(position).id;
        OfferItem offer = payment.offerList.get(position);
        String price = offer.price;
        // For example "2,000" becomes "2000"; the category argument is not read.
        payment.amount = price.replace(",", "");
        // Refuse offers that cost more than the current balance
        if (coveredByBalance(payment.amount, payment.context)) Yemen4G.submitOffer(payment, offerCode);
    }
}
