/*
 * Validates the offer screen's phone number and, if it is valid, sends a balance query for it. run
 * posts an inner runnable to the given Handler, so the check, dialogs and request run on that
 * handler's thread. A valid number sets offersLoaded, shows a progress dialog and calls
 * queryBalance.
 */
package app.payment.handlers;

import android.os.Handler;

import aavax.xml.stream.DialogUtils;
import app.callbacks.AppGlobals;
import utils.AppUtils;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferSBF;
import com.telnevio.phone.osama.app.web.Crypto;

public final class PhoneValidateRunnable implements Runnable {

    public final BaseOfferSBF offer;

    public final Handler handler;

    public PhoneValidateRunnable(BaseOfferSBF offer, Handler handler) {
        this.offer = offer;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Runnable runnable1 = new Runnable() {
            @Override
            public final void run() {
                BaseOfferSBF sbf = PhoneValidateRunnable.this.offer;
                BaseOfferSBF bd = PhoneValidateRunnable.this.offer;
                String phone = sbf.phoneNumber;
                // A number is accepted only if it has exactly 9 characters, starts with "71" or
                // "91" and is not "711111111". For example, "712345678" passes, "71234567" fails
                // on length and "771234567" fails on prefix. The length check comes before
                // substring, so a short number cannot make substring throw.
                boolean phoneError = phone.isEmpty() || phone.trim().equals("") || phone.length() < 9 || (!phone.substring(0, 2).equals("71") && !sbf.phoneNumber.startsWith("91")) || phone.length() != 9 || phone.equals("711111111");

                if (phoneError) {
                    String msg = sbf.context.getResources().getString(R.string.act_wrong_phone);
                    DialogUtils.showMessage(sbf.context, R.string.act_warning, msg, sbf.context);
                } else {
                    try {
                        // The flag is set before sending, so it is true even if sending throws.
                        bd.offersLoaded = true;
                        String sep = sbf.context.getResources().getString(R.string.smstext_parser);
                        // The request is prefix, timestamp, phone, "027", "0" and device id,
                        // joined by the separator.
                        String txt = AppUtils.requestPrefix + sep + System.currentTimeMillis() + sep
                                + phone + sep + "027" + sep + "0"
                                + sep + Crypto.getDeviceId(sbf.context);
                        AppGlobals.showProgressDialog(sbf.context);
                        sbf.queryBalance(txt);
                    } catch (Exception e2) {
                        // A failure while building or sending shows a send-failure alert.
                        String errMsg = sbf.context.getResources().getString(R.string.act_sendsmsfail);
                        String title = sbf.context.getResources().getString(R.string.act_fail);
                        AppUtils.showAlert(errMsg, title, sbf.context);
                        e2.printStackTrace();
                    }
                }
            }
        };
        this.handler.post(runnable1);
    }
}
