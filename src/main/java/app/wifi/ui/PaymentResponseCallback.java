/*
 * Handles the reply to the network-list request of Wifi_PaymentActivity. The reply is split on the
 * smstext_parser separator, and its first field is the status. OK or HOLD with a second field
 * starts a DelayedHandlerThread, which makes WifiListHandler parse that field into the activity's
 * list. Both success cases also record in App.prefs, under isFound, whether data came back. ERROR
 * shows the third field as an alert, and any other status only stops the refresh spinner.
 */
package app.wifi.ui;

import app.callbacks.AppGlobals;
import app.storage.Preferences;
import androidx.appcompat.app.AppCompatActivity;
import utils.AppUtils;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.wifi_service.Wifi_PaymentActivity;

public final class PaymentResponseCallback
        implements getReqResult {
    public final Wifi_PaymentActivity paymentActivity;

    public PaymentResponseCallback(Wifi_PaymentActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    @Override
    public final void getErrorValue(String response) {
        // On a transport error only the spinner stops. No message is shown and isFound is left
        // unchanged.
        this.paymentActivity.refreshLayout.setRefreshing(false);
    }

    @Override
    public final void getValue(String response) {
        // The progress dialog is dismissed before the reply is parsed.
        AppGlobals.dismissDialog();
        Wifi_PaymentActivity activity = this.paymentActivity;
        String[] parts = response.split(activity.hostActivity.getResources().getString(R.string.smstext_parser));
        activity.refreshLayout.setRefreshing(false);
        // The status check ignores case, so "ok" and "Hold" also count as success.
        if (parts[0].toUpperCase().equals("OK") || parts[0].toUpperCase().equals("HOLD")) {
            Preferences prefs;
            Boolean found;
            // A success response must carry a second field. split drops trailing empties, so "OK"
            // followed only by the separator still gives length 1, which counts as no data.
            if (parts.length < 2 || parts[1].length() <= 0) {
                AppCompatActivity host = activity.hostActivity;
                // A success reply without data shows this warning and records isFound as false.
                AppUtils.showAlert("\u0644\u0645 \u064a\u062a\u0645 \u0627\u0636\u0627\u0641\u0629 \u0627\u064a \u0634\u0628\u0643\u0629 \u0627\u0644\u0649 \u0627\u0644\u0646\u0638\u0627\u0645 \u0627\u0644\u0631\u062c\u0627\u0621 \u0625\u0636\u0627\u0641\u0629 \u0634\u0628\u0643\u0629 \u062c\u062f\u064a\u062f\u0629 \u0627\u0648 \u0627\u0644\u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0645\u062f\u064a\u0631 \u0627\u0644\u0646\u0638\u0627\u0645  ", host.getResources().getString(R.string.act_warning), host);
                prefs = App.prefs;
                found = false;
            } else {
                String rows = parts[1];
                // parts[1] holds all the rows joined with "::", which WifiListHandler splits later
                // on its own thread.
                new DelayedHandlerThread(new WifiListHandler(activity, rows)).start();
                prefs = App.prefs;
                found = true;
            }

            // Written in both success branches, so isFound follows the latest OK or HOLD reply.
            prefs.putBoolean("isFound", found);
        } else if (parts[0].toUpperCase().equals("ERROR")) {
            // For a reply of "ERROR", separator, code, separator, text, this takes the text.
            String message = parts[2];
            AppCompatActivity host = activity.hostActivity;
            AppUtils.showAlert(message, host.getResources().getString(R.string.act_error), host);
        }

    }
}
