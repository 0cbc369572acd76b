/*
 * Click handler that picks offer "2" on the held BaseOfferSBA. It stores the code in
 * selectedOffer, loads the offers for it, checks prepaidRadio and shows the offer panel, in the
 * same order as the other offer listeners.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferSBA;

public final class OfferSbaSelectTwoListener implements View.OnClickListener {
    public final BaseOfferSBA offerSba;

    public OfferSbaSelectTwoListener(BaseOfferSBA host) {
        this.offerSba = host;
    }

    @Override
    public final void onClick(View v) {
        BaseOfferSBA host = this.offerSba;
        host.selectedOffer = "2";
        BaseOfferSBA.loadOffers(host, "2");
        host.prepaidRadio.setChecked(true);
        host.offerPanel.setVisibility(View.VISIBLE);
    }
}
