/*
 * Click handler that picks offer "1" on the held BaseOfferSBA. It records the choice in
 * selectedOffer, loads the offers for that code, checks postpaidRadio and makes the offer panel
 * visible.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferSBA;

public final class OfferSbaSelectOneListener implements View.OnClickListener {
	public final BaseOfferSBA offerSba;
	
	public OfferSbaSelectOneListener(BaseOfferSBA b) {
		this.offerSba = b;
	}
	
	@Override
	public final void onClick(View v) {
		BaseOfferSBA ref = this.offerSba;
		ref.selectedOffer = "1";
		BaseOfferSBA.loadOffers(ref, "1");
		ref.postpaidRadio.setChecked(true);
		ref.offerPanel.setVisibility(View.VISIBLE);
	}
}
