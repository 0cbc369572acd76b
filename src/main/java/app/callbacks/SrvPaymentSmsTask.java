/*
 * Runnable that sleeps one millisecond on the thread running it, then posts a step to the given
 * handler. That step stops if the screen's inputs fail validation. Otherwise it builds the balance
 * query text, shows the progress dialog and passes the text to queryBalance. Any exception there
 * shows a send-failure alert.
 */
package app.callbacks;

import android.os.Handler;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.SrvPaymentActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

public final class SrvPaymentSmsTask implements Runnable {

    public final SrvPaymentActivity activity;

    public final Handler handler;

    public SrvPaymentSmsTask(final SrvPaymentActivity a, final Handler h) {

        activity = a;

        handler = h;

    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1L);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        final Runnable runnable = new Runnable() {
            public void run() {
                if (activity.validateInputs()) {
                    try {

                        // A spinner without a tag makes toString throw, which ends in the
                        // send-failure alert.
                        final String inputType = activity.ariaSpinner.getTag().toString();
                        final String dataSplitter = activity.activity.getResources().getString(R.string.smstext_parser);
                        // Field order is request prefix, current time in milliseconds, phone, bill
                        // type, spinner tag and device id, joined by the smstext_parser separator.
                        final String msg = AppUtils.requestPrefix + dataSplitter + System.currentTimeMillis() + dataSplitter + activity.phoneEdit.getText().toString() + dataSplitter + activity.billType + dataSplitter + inputType + dataSplitter + Crypto.getDeviceId(activity.activity);
                        AppGlobals.showProgressDialog(activity.activity);
                        activity.queryBalance(msg);
                    } catch (Exception ex) {
                        AppUtils.showAlert(activity.activity.getResources().getString(R.string.act_sendsmsfail), activity.activity.getResources().getString(R.string.act_fail), activity);

                        ex.printStackTrace();
                    }
                }
            }
        };
        handler.post(runnable);
    }
}
