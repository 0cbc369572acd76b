/*
 * Offers-screen click handler that branches on mode. Mode 0 switches the offer type to "1" and
 * reloads the offers. Any other mode sets requestFlag to "2", checks programNumberRadio and shows
 * prepaidRadio and optionsLayout.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferYMB;

public final class OfferYmbClick implements View.OnClickListener {
   public final int mode;
   public final BaseOfferYMB offer;

   public OfferYmbClick(BaseOfferYMB offer, int mode) {
      this.mode = mode;
      this.offer = offer;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      switch (mode) {
         case 0:
            // When the type is already "1" the reload is skipped, so repeated taps do not fetch
            // again.
            if (!offer.selectedTypeValue.equals("1")) {
               offer.selectedTypeValue = "1";
               offer.loadOffers(offer.buildOffersQuery(offer.mobileType, BaseOfferYMB.activeOffers, "1"));
            }
            return;
         default:
            offer.requestFlag = "2";
            offer.programNumberRadio.setChecked(true);
            offer.prepaidRadio.setVisibility(View.VISIBLE);
            offer.optionsLayout.setVisibility(View.VISIBLE);
            return;
      }
   }
}
