/*
 * Handles the choice of an offer from a BasePayment list: it copies the item's id and prices into
 * the payment's fields, then submits only if the balance check passes, so those fields change even
 * when submission is refused.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import app.payment.handlers.OfferItem;

public final class BasePaymentOfferCallback extends OfferTapListener {
    public final BasePayment payment;
    public final String offerCode;
    public final String offerName;

    public BasePaymentOfferCallback(BasePayment payment, String offerCode, String offerName) {
        this.payment = payment;
        this.offerCode = offerCode;
        this.offerName = offerName;
    }

    @Override
    protected void pick(int position, int category) {
        payment.category = payment.items.get(position).id;
        OfferItem offer = payment.items.get(position);
        String price = offer.price;
        // Commas are dropped, so "1,500" becomes "1500"; the category argument is not read.
        payment.amount = price.replace(",", "");
        payment.secondaryAmount = payment.items.get(position).value;
        if (payment.secondaryAmount.equals("")) {
            payment.secondaryAmount = payment.items.get(position).price.replace(",", "");
        }
        // Refuse offers that cost more than the current balance
        if (!coveredByBalance(payment.amount, payment.context)) return;
        BasePayment.submitAmount(payment, BasePayment.offerCode, offerCode, offerName);
    }
}
