/*
 * Runs on the Handler's thread after SendDelayRunner posts it, so the dialogs and the balance
 * request happen there. When validatePhone passes, it builds the request string, shows progress,
 * calls queryBalance and then marks the payment as sent.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import app.callbacks.AppGlobals;
import utils.AppUtils;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.web.Crypto;

public final class PostedSendTask implements Runnable {
   public final SendDelayRunner owner;

    public PostedSendTask(final SendDelayRunner runner) {
        this.owner = runner;
    }

    @Override
    public final void run() {
        BaseNetPay pay = owner.owner;

        if (pay.validatePhone()) {
            try {
                String parser = pay.context.getResources().getString(R.string.smstext_parser);
                // Joins prefix, time in milliseconds, phone, userToken, a literal "0" and the
                // device id; sent is set even if queryBalance caught its own error.
                String requestSecurity = AppUtils.requestPrefix + parser +
                        System.currentTimeMillis() + parser +
                        pay.phone + parser
                        + pay.userToken +
                        parser + "0" + parser + Crypto.getDeviceId(pay.context);
                AppGlobals.showProgressDialog(pay.context);
                pay.queryBalance(requestSecurity);
                pay.sent = true;
            } catch (Exception e) {
                AppUtils.showAlert(pay.context.getResources().getString
                        (R.string.act_sendsmsfail), pay.context.getResources().getString
                        (R.string.act_fail),pay.context);

                e.printStackTrace();
            }
        }
    }
}
