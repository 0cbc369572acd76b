/*
 * Runs on the Handler's thread after PostDelayTask posts it. It validates payment.phoneNumber and,
 * for a recognised prefix, shows a progress dialog and calls BasePayment.queryBalance with the
 * code and mode held by PostDelayTask. The labels and statusCode are reset to zero before the
 * query goes out.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.content.Context;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.web.Crypto;

import app.callbacks.AppGlobals;
import aavax.xml.stream.DialogUtils;
import utils.AppUtils;

// Checks the phone number and starts the balance query for a known operator prefix.
final class PhoneQueryTask implements Runnable {
    final PostDelayTask task;

    PhoneQueryTask(PostDelayTask task) { this.task = task; }

    @Override
    public void run() {
        BasePayment payment = task.payment;
        String phone = payment.phoneNumber;
        // A valid number is non-blank and either 9 characters long and not one of four
        // repeated-digit numbers, or 10 characters long and starting with "97"; for example
        // "771234567" passes, while "777777777" and "12345" fail.
        boolean validPhone = !phone.isEmpty() && !phone.trim().equals("");
        if (validPhone) {
            if (phone.length() == 9) {
                if (phone.equals("777777777")
                        || phone.equals("733333333")
                        || phone.equals("711111111")
                        || phone.equals("700000000")) {
                    validPhone = false;
                }
            } else {
                validPhone = phone.length() == 10 && phone.startsWith("97");
            }
        }
        // An invalid number only shows a warning; checkDone stays false, so startCheck can run
        // again.
        if (!validPhone) {
            Context c1 = payment.context;
            String errMsg = c1.getResources().getString(R.string.act_wrong_phone);
            DialogUtils.showMessage(payment.context, R.string.act_warning, errMsg, c1);
        }
        if (!validPhone) return;
        try {
            // checkDone is set before the request, so further startCheck calls return at once.
            payment.checkDone = true;
            Context c2 = payment.context;
            String separator = c2.getResources().getString(R.string.smstext_parser);
            payment.dueAmountText.setText("0");
            payment.balanceText.setText("0");
            payment.statusCode = "0";
            // Operator id by prefix; "0" means no known operator, so no query is made and the
            // buttons are turned back on.
            String opId = "0";
            if (payment.phoneNumber.startsWith("77")
                    || payment.phoneNumber.startsWith("97")
                    || payment.phoneNumber.startsWith(AppGlobals.getYmNum())) {
                opId = "005";
            } else if (payment.phoneNumber.startsWith("73")
                    || payment.phoneNumber.startsWith("26")
                    || payment.phoneNumber.startsWith("93")) {
                opId = "006";
            } else if (payment.phoneNumber.startsWith("71")
                    || payment.phoneNumber.startsWith("91")) {
                opId = "027";
            } else if (payment.phoneNumber.startsWith("70")
                    || payment.phoneNumber.startsWith("90")) {
                opId = "00";
            }
            if (!opId.equals("0")) {
                // Query body: prefix, time in ms, phone, operator id, a fixed "0" and the device
                // id, joined by the separator.
                String smsBody = AppUtils.requestPrefix + separator
                        + System.currentTimeMillis() + separator
                        + phone + separator
                        + opId + separator
                        + "0" + separator
                        + Crypto.getDeviceId(payment.context);
                AppGlobals.showProgressDialog(payment.context);
                payment.queryBalance(task.code, task.mode, smsBody);
            } else {
                payment.setButtonsEnabled(true);
            }
        } catch (Exception ex) {
            Context c3 = payment.context;
            AppUtils.showAlert(c3.getResources().getString(R.string.act_sendsmsfail),
                    payment.context.getResources().getString(R.string.act_fail), c3);
            ex.printStackTrace();
        }
    }
}
