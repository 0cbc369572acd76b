package com.telnevio.phone.osama.app.mobile_payment;

import android.util.Log;

import com.telnevio.phone.osama.app.R;

import app.payment.handlers.OfferItem;

import utils.AppUtils;

/**
 * Handles taps on a BasePayment offer list. Only card taps act; renew and remove taps are ignored.
 */
public final class BasePaymentOfferCallback implements OffersAdapter.OfferActionCallback {
    public final BasePayment payment;
    public final String offerCode;
    public final String offerName;

    public BasePaymentOfferCallback(BasePayment payment, String offerCode, String offerName) {
        this.payment = payment;
        this.offerCode = offerCode;
        this.offerName = offerName;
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
            // lastCode and amount are set before the balance check, so a refused offer still
            // leaves them holding its values.
            payment.category = payment.items.get(position).id;
            OfferItem offer = payment.items.get(position);
            String price = offer.price;
            payment.amount = price.replace(",", "");
            payment.secondaryAmount = payment.items.get(position).value;
            // An empty secondary price falls back to the comma-stripped main price.
            if (payment.secondaryAmount.equals("")) {
                payment.secondaryAmount = payment.items.get(position).price.replace(",", "");
            }
            // Refuse offers that cost more than the current balance
            if (Double.parseDouble(payment.amount.replace(",", "")) >
                    Double.parseDouble(AppUtils.balance.replace(",", ""))) {
                AppUtils.showAlert(payment.context.getResources().getString(R.string.act_wrong_balance),
                        payment.context.getResources().getString(R.string.act_fail), payment.context);
                return;
            }
            BasePayment.submitAmount(payment, BasePayment.offerCode, offerCode, offerName);
        } catch (Exception ex) {
            // Any failure, such as a price that does not parse as a number, is logged and the tap
            // does nothing.
            Log.v("CardExp", ex.getMessage());
        }
    }
}
