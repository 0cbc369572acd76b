/*
 * Click handler that only reads the static active offers table into a local variable.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferYMB;

public final class OfferClickListener implements View.OnClickListener {

    @Override
    final public void onClick(View v) {
        String[][] offers = BaseOfferYMB.activeOffers;

    }
}
