/*
 * Click handler that picks offer "3" on the held BaseOfferSBA. It stores the code in
 * selectedOffer, loads the offers for it, checks sabanetRadio and shows the offer panel, in the
 * same order as the other offer listeners.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferSBA;

public final class OfferSbaSelectThreeListener implements View.OnClickListener {
    public final BaseOfferSBA offerSba;

    public OfferSbaSelectThreeListener(BaseOfferSBA bsb) {
        this.offerSba = bsb;
    }

    @Override
    public final void onClick(View v) {
        BaseOfferSBA ref = this.offerSba;
        ref.selectedOffer = "3";
        BaseOfferSBA.loadOffers(ref, "3");
        ref.sabanetRadio.setChecked(true);
        ref.offerPanel.setVisibility(View.VISIBLE);
    }
}
