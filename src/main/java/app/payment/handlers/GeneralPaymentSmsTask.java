/*
 * Runnable for a worker thread. After a 1 ms sleep it posts the real work to handler, so the
 * checks, dialogs and query run on the handler's thread. That posted step validates
 * payment.subscriberNumber as it stands at that moment and warns if the number is invalid.
 * Otherwise it builds a request message and passes it to payment.queryBalance while a progress
 * dialog shows.
 */
package app.payment.handlers;

import android.os.Handler;

import app.callbacks.AppGlobals;
import aavax.xml.stream.DialogUtils;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.GeneralPayment;
import com.telnevio.phone.osama.app.web.Crypto;
import utils.AppUtils;

/**
 * General payment: validates the subscriber number and sends the query on the handler's thread.
 */
public final class GeneralPaymentSmsTask implements Runnable {
    private final GeneralPayment payment;
    private final Handler handler;
    private final String number;

    public GeneralPaymentSmsTask(GeneralPayment payment, Handler handler, String number, String gapParam) {
        this.payment = payment;
        this.handler = handler;
        this.number = number;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            // An interrupted sleep is only printed, and the query is still posted.
            e.printStackTrace();
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                boolean validPhone;
                GeneralPayment payment = GeneralPaymentSmsTask.this.payment;
                boolean valid = true;
                String num = payment.subscriberNumber;
                // Each check can only clear valid, so a blank number stays invalid even when its
                // length is eight or nine.
                if (num.isEmpty() || num.trim().equals("")) {
                    valid = false;
                }
                // 9-digit numbers are valid unless they are one of the placeholder numbers; otherwise only 8 digits
                if (num.length() == 9) {
                    if (num.equals("777777777") || num.equals("733333333") || num.equals("711111111") || num.equals("700000000")) {
                        valid = false;
                    }
                } else if (num.length() != 8) {
                    // Any other length fails, for example the seven characters "1234567", while
                    // "12345678" and an unlisted "123456789" pass.
                    valid = false;
                }
                validPhone = valid;
                if (!validPhone) {
                    DialogUtils.showMessage(payment.context, R.string.act_warning, payment.context.getResources().getString(R.string.act_wrong_phone), payment.context);
                }
                if (validPhone) {
                    try {
                        payment.isQuerying = true;
                        String subscriber = payment.subscriberNumber;
                        String parser = payment.context.getResources().getString(R.string.smstext_parser);
                        // Fields joined by the parser string: requestPrefix, the current time in
                        // milliseconds, the subscriber number, the number given to the
                        // constructor, a literal "0" and the device id.
                        String message = AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser + subscriber + parser + number + parser + "0" + parser + Crypto.getDeviceId(payment.context);
                        AppGlobals.showProgressDialog(payment.context);
                        payment.queryBalance(message);
                    } catch (Exception ex) {
                        // If building or sending fails, the send-failure alert is shown and the
                        // error is printed.
                        AppUtils.showAlert(payment.context.getResources().getString(R.string.act_sendsmsfail), payment.context.getResources().getString(R.string.act_fail), payment.context);
                        ex.printStackTrace();
                    }
                }
            }
        };
        handler.post(r);
    }
}
