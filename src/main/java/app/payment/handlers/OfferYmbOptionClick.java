/*
 * Click handler for the offer options that branches on mode. Mode 0 picks the mobile type from
 * pendingQuery, checks the prepaid radio and reloads the offers. Any other mode, with the network
 * up, sets type "2" and requestFlag "1", checks ruimNumberRadio, shows the option views, reloads
 * the offers and sends the activation SMS. Without a network it shows a disconnected message
 * instead.
 */
package app.payment.handlers;

import android.content.Context;
import android.view.View;

import app.callbacks.AppGlobals;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferYMB;

public final class OfferYmbOptionClick implements View.OnClickListener {
   public final int mode;
   public final BaseOfferYMB offer;

   public OfferYmbOptionClick(BaseOfferYMB offer, int mode) {
      this.mode = mode;
      this.offer = offer;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      String fallback = "2";
      switch (mode) {
         case 0:
            // pendingQuery is unboxed here, so it must not be null; true gives "0" and false gives
            // "2".
            offer.mobileType = offer.pendingQuery.booleanValue() ? "0" : fallback;
            offer.prepaidRadio.setChecked(true);
            offer.smsSent = false;
            offer.loadOffers();
            return;
         default:
            // Every field is set before loadOffers() and sendActivationSms() run, and the query
            // button is enabled only after both calls.
            if (AppGlobals.isNetworkAvailable(offer.context)) {
               offer.smsSent = false;
               offer.offlineLayout.setVisibility(View.VISIBLE);
               offer.mobileType = "2";
               offer.requestFlag = "1";
               offer.ruimNumberRadio.setChecked(true);
               offer.prepaidRadio.setChecked(true);
               offer.prepaidRadio.setVisibility(View.VISIBLE);
               offer.optionsLayout.setVisibility(View.VISIBLE);
               offer.selectedTypeValue = "1";
               offer.loadOffers();
               offer.sendActivationSms();
               offer.queryButton.setEnabled(true);
            } else {
               Context context = offer.context;
               String text = context.getResources().getString(R.string.act_network_disconn_alert);
               aavax.xml.stream.DialogUtils.showMessage(offer.context, R.string.act_fail, text, context);
            }
            return;
      }
   }
}
