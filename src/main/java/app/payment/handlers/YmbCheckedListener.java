package app.payment.handlers;

import android.widget.CompoundButton;

import com.telnevio.phone.osama.app.mobile_payment.BaseOfferYMB;

/**
 * Stores the checked state of the option and unchecks the two other options.
 */
public final class YmbCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final BaseOfferYMB ymbOffer;

    public YmbCheckedListener(BaseOfferYMB instance) {
        this.ymbOffer = instance;
    }

    @Override
    public final void onCheckedChanged(CompoundButton triggerButton, boolean isChecked) {
        ymbOffer.cachedFlagA = isChecked;
        ymbOffer.postpaidRadio.setChecked(false);
        ymbOffer.prepaidRadio.setChecked(false);
    }

}
