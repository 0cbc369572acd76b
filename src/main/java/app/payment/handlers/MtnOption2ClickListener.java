/*
 * Selects offer option "2" on a BaseOfferMTN screen: it stores the choice in selectedOffer, loads
 * the matching offers, then makes the offer panel visible.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferMTN;

public final class MtnOption2ClickListener implements View.OnClickListener {
    public final BaseOfferMTN mtn;

    public MtnOption2ClickListener(BaseOfferMTN mtn) {
        this.mtn = mtn;
    }

    @Override
    public void onClick(View v) {
        mtn.selectedOffer = "2";
        mtn.loadOffers("2");
        mtn.offerPanel.setVisibility(View.VISIBLE);
    }
}
