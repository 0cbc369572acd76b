/*
 * Handles the reply to a request sent from Read_From_Excle, splitting it with the shared delimiter
 * resource. Success needs an OK or HOLD status plus a non-empty second part; only then does it
 * alert and call onRequestSent on the activity.
 */
package app.wifi.ui;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.wifi_service.Read_From_Excle;

import app.callbacks.AppGlobals;

import utils.AppUtils;

/**
 * Handles the server response after sending a request from Read_From_Excle.
 */
public final class SendRequestCallback implements getReqResult {

    public final Read_From_Excle activity;

    public SendRequestCallback(Read_From_Excle a) {
        this.activity = a;
    }

    @Override
    public void getValue(String result) {
        AppGlobals.dismissDialog();
        String[] parts = result.split(activity.context.getResources().getString(R.string.smstext_parser));

        if ((parts[0].toUpperCase().equals("OK")) || (parts[0].toUpperCase().equals("HOLD"))) {
            // A success status with a missing or empty second part returns silently, showing
            // nothing and not notifying the activity.
            if ((parts.length < 2) || (parts[1].equals("")) || (parts[1].length() == 0))
                return;

            AppUtils.showAlert("\u062a\u0645 \u0627\u0631\u0633\u0627\u0644 \u0627\u0644\u0637\u0644\u0628 \u0628\u0646\u062c\u0627\u062d ",
                    activity.context.getResources().getString(R.string.act_warning), activity.context);

            activity.onRequestSent();
        } else if (parts[0].toUpperCase().equals("ERROR")) {
            // An ERROR shows the status joined to the third part; any other status is ignored.
            AppUtils.showAlert(parts[0] + parts[2], activity.context.getResources().getString(R.string.act_error), activity.context);
        }
    }

    @Override
    public void getErrorValue(String result) {
    }
}
