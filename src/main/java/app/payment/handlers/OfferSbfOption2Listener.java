/*
 * Click handler for SBF option 2. It records "2" as the selected offer, loads that option's
 * offers, checks the prepaid radio button and makes the offers layout visible.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferSBF;

/**
 * SBF offer: selects option 2 and shows its offers.
 */
public final class OfferSbfOption2Listener implements View.OnClickListener {
    private final BaseOfferSBF offer;

    public OfferSbfOption2Listener(BaseOfferSBF offer) {
        this.offer = offer;
    }

    @Override
    public void onClick(View v) {
        offer.selectedOffer = "2";
        BaseOfferSBF.loadOffers(offer, "2");
        offer.prepaidRadio.setChecked(true);
        offer.offersLayout.setVisibility(View.VISIBLE);
    }
}
