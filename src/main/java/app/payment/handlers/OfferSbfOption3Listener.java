/*
 * Click handler for SBF option 3. It records "3" as the selected offer, loads that option's
 * offers, checks the sabanet radio button and makes the offers layout visible.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferSBF;

/**
 * SBF offer: selects option 3 and shows its offers.
 */
public final class OfferSbfOption3Listener implements View.OnClickListener {
    private final BaseOfferSBF offer;

    public OfferSbfOption3Listener(BaseOfferSBF offer) {
        this.offer = offer;
    }

    @Override
    public void onClick(View v) {
        offer.selectedOffer = "3";
        BaseOfferSBF.loadOffers(offer, "3");
        offer.sabanetRadio.setChecked(true);
        offer.offersLayout.setVisibility(View.VISIBLE);
    }
}
