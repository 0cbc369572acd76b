/*
 * Click handler for SBF option 1. It records "1" as the selected offer, loads that option's
 * offers, checks the postpaid radio button and makes the offers layout visible.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferSBF;

/**
 * SBF offer: selects option 1 and shows its offers.
 */
public final class OfferSbfOption1Listener implements View.OnClickListener {
    private final BaseOfferSBF offer;

    public OfferSbfOption1Listener(BaseOfferSBF offer) {
        this.offer = offer;
    }

    @Override
    public void onClick(View v) {
        offer.selectedOffer = "1";
        BaseOfferSBF.loadOffers(offer, "1");
        offer.postpaidRadio.setChecked(true);
        offer.offersLayout.setVisibility(View.VISIBLE);
    }
}
