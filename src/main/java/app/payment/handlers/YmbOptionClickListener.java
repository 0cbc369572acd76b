/*
 * On click, sets the offer's UIM type to "1", checks the RUIM number radio and makes both the
 * prepaid and postpaid radios visible. Nothing here hides those radios again.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferYMB;

/**
 * Selects UIM type "1" and shows its options.
 */
public final class YmbOptionClickListener implements View.OnClickListener {

    public final BaseOfferYMB offer;

    public YmbOptionClickListener(final BaseOfferYMB offer) {
        this.offer = offer;
    }

    @Override
    public final void onClick(View v) {
        BaseOfferYMB m = this.offer;
        m.offerUimType = "1";
        m.ruimNumberRadio.setChecked(true);
        m.prepaidRadio.setVisibility(View.VISIBLE);
        m.postpaidRadio.setVisibility(View.VISIBLE);
    }
}
