package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferYMB;

/**
 * mode 0 switches the offer list to type "1". Any other mode selects pay mode "2" and shows the
 * options.
 */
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
      BaseOfferYMB offer = this.offer;
      switch (mode) {
         case 0:
            // The list is re-filtered only when the type actually changes.
            if (!offer.offerType.equals("1")) {
               offer.offerType = "1";
               offer.showOffers(offer.filterOffers(offer.lineType, BaseOfferYMB.offerGroups, "1"));
            }
            return;
         default:
            offer.payMode = "2";
            offer.optionTwoRadio.setChecked(true);
            offer.typeRadio.setVisibility(0);
            offer.optionsLayout.setVisibility(0);
            return;
      }
   }
}
