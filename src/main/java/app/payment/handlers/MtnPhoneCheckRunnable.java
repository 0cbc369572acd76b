/*
 * Checks the phone number held by a BaseOfferMTN. When the number passes, the offer's radio
 * buttons are enabled and the offer is marked as loaded. run() does not check directly: it wraps
 * the check in a nested Runnable and posts it to the given Handler. Because of that, the
 * validation, the warning dialogs and the widget changes all run on that handler's thread.
 */
package app.payment.handlers;

import android.os.Handler;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferMTN;
import app.callbacks.AppGlobals;
import aavax.xml.stream.DialogUtils;
import utils.AppUtils;

/**
 * Validates the MTN phone number and posts the result to the given handler.
 */
public final class MtnPhoneCheckRunnable implements Runnable {

    public final BaseOfferMTN offer;
    public final Handler handler;

    public MtnPhoneCheckRunnable(final BaseOfferMTN offer, final Handler handler) {
        this.offer = offer;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(0L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Runnable checkRunnable = new Runnable() {
            @Override
            public final void run() {
                boolean validPhone = false;

                BaseOfferMTN offer = MtnPhoneCheckRunnable.this.offer;
                String phone = offer.phoneNumber;

                // An empty or whitespace-only number skips every other check and shows the
                // wrong-phone warning.
                if (!phone.isEmpty() && !phone.trim().equals("")) {
                    if (phone.length() >= AppGlobals.getMobileNumberLength()) {
                        // The number needs one of the prefixes 73, 26 or 93, and its length must
                        // equal getMobileNumberLength exactly. For example, with a length of 9,
                        // "771234567" fails on its prefix, "7312345678" fails on its length and
                        // "731234567" passes.
                        if (phone.substring(0, 2).equals("73") || phone.substring(0, 2).equals("26") ||
                                offer.phoneNumber.startsWith("93")) {
                            // The single number 733333333 is rejected even though its prefix and
                            // length are valid.
                            if (phone.length() == AppGlobals.getMobileNumberLength() &&
                                    !phone.equals("733333333")) {
                                validPhone = true;
                            }
                        }
                    }
                    // Every rejected non-empty number shows the same wrong-phone warning once.
                    if (!validPhone) {
                        DialogUtils.showMessage(offer.context, R.string.act_warning, offer.context.getResources().getString(R.string.act_wrong_phone), offer.context);
                    }
                } else {
                    DialogUtils.showMessage(offer.context, R.string.act_warning, offer.context.getResources().getString(R.string.act_wrong_phone), offer.context);
                }

                // loaded is set only after setRadioEnabled succeeds. A failure there shows the
                // send-SMS-failed alert and leaves loaded unchanged.
                if (validPhone) {
                    try {
                        offer.setRadioEnabled(true);
                        offer.loaded = true;
                    } catch (Exception e2) {
                        AppUtils.showAlert(offer.context.getResources().getString(R.string.act_sendsmsfail), offer.context.getResources().getString(R.string.act_fail), offer.context);
                        e2.printStackTrace();
                    }
                }
            }
        };
        handler.post(checkRunnable);
    }
}
