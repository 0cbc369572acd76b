/*
 * Selects offer option "1" on a BaseOfferMTN screen: it records the choice in selectedOffer, loads
 * that option's offers and shows the offer panel.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferMTN;

public final class MtnOption1ClickListener implements View.OnClickListener {
    public final BaseOfferMTN mtn;

    public MtnOption1ClickListener(BaseOfferMTN mtn) {
        this.mtn = mtn;
    }

    @Override
    public void onClick(View v) {
        mtn.selectedOffer = "1";
        mtn.loadOffers("1");
        mtn.offerPanel.setVisibility(View.VISIBLE);
    }
}
