/*
 * Validates the phone number on a BaseOfferSBA screen and, if it passes, loads the default offers.
 * The check is posted to the given Handler after a zero-length sleep, so it runs on that handler's
 * thread. A rejected number shows the wrong-phone warning and loads nothing.
 */
package app.payment.handlers;

import android.content.Context;
import android.os.Handler;

import aavax.xml.stream.DialogUtils;
import app.callbacks.AppGlobals;
import utils.AppUtils;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferSBA;
import com.telnevio.phone.osama.app.web.Crypto;

public final class PhoneCheckRunnable implements Runnable {
    public final Handler handler;

    public PhoneCheckRunnable(BaseOfferSBA baseOfferSBA, Handler handler) {
        this.sba = baseOfferSBA;
        this.handler = handler;
    }
    @Override
    public final void run() {
        try {
            Thread.sleep(0L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Runnable runnable = new Runnable() {

            @Override
            public final void run() {
                BaseOfferSBA baseOfferSBA = PhoneCheckRunnable.this.sba;
                BaseOfferSBA baseOfferSBA2 = sba;
                // The number must be exactly getMobileNumberLength characters long, start with 71
                // or 91, and not be "711111111". Shorter strings fail the length test first, so
                // substring(0, 2) is reached only for numbers at least that long. For example, a
                // number starting with 73 is rejected even at the right length.
                if (baseOfferSBA.phoneNumber.isEmpty() || baseOfferSBA.phoneNumber.trim().equals("") || baseOfferSBA.phoneNumber.length() < AppGlobals.getMobileNumberLength() || ((!baseOfferSBA.phoneNumber.substring(0, 2).equals("71") && !baseOfferSBA.phoneNumber.startsWith("91")) || baseOfferSBA.phoneNumber.length() != AppGlobals.getMobileNumberLength() || baseOfferSBA.phoneNumber.equals("711111111"))) {
                    Context context = baseOfferSBA.context;
                    DialogUtils.showMessage(baseOfferSBA.context, R.string.act_warning, context.getResources().getString(R.string.act_wrong_phone), context);
                } else {
                    try {
                        String concat = baseOfferSBA2.phoneNumber;
                        String smstext_parser=baseOfferSBA2.context.getResources().getString(R.string.smstext_parser);
                        String deviceKey = Crypto.getDeviceId(baseOfferSBA2.context);
                        baseOfferSBA2.loadDefaultOffers();
                    } catch (Exception e) {
                        Context context = baseOfferSBA2.context;
                        AppUtils.showAlert(context.getResources().getString(R.string.act_sendsmsfail), baseOfferSBA2.context.getResources().getString(R.string.act_fail), context);
                        e.printStackTrace();
                    }
                }
            }
        };
        this.handler.post(runnable);
    }

    /**
     * This is the screen being checked; both local references in the posted task point to this
     * same object.
     */
    public final BaseOfferSBA sba;
}
