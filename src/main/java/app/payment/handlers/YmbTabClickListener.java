/*
 * On click, switches the selected offer type to "3" and reloads the offers with a query built from
 * the mobile type, the active offers and type "3".
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferYMB;

/**
 * Switches the YMB offer list to type "3".
 */
public final class YmbTabClickListener implements View.OnClickListener {

    public final BaseOfferYMB offer;

    public YmbTabClickListener(final BaseOfferYMB offer) {
        this.offer = offer;
    }

    @Override
    public final void onClick(View v) {
        BaseOfferYMB m = this.offer;
        // When type "3" is already selected, a click does nothing, so repeated clicks do not
        // reload the list.
        if (!m.selectedTypeValue.equals("3")) {
            m.selectedTypeValue = "3";
            String query = m.buildOffersQuery(m.mobileType, BaseOfferYMB.activeOffers, "3");
            m.loadOffers(query);
        }
    }
}
