/*
 * Handles the reply to a bill query on the service payment screen. It also serves as the value
 * callback for ariaSpinner, storing the chosen TaggedText's tag on it. On OK or HOLD it fills the
 * data labels and query title, calls setInputsEnabled(false, true), makes the amount field
 * focusable and refreshes the balance label. Any other status shows a failure alert and calls
 * setInputsEnabled(true, false).
 */
package app.callbacks;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.SrvPaymentActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

public final class SrvPaymentResultListener implements getReqResult, ValueCallback {

    public final SrvPaymentActivity activity;

    @Override
    public void accept(Object value) {

        activity.ariaSpinner.setTag(((TaggedText) value).tag);

    }

    public SrvPaymentResultListener(final SrvPaymentActivity a) {

        this.activity = a;

    }

    @Override
    public void getValue(String response) {
        AppGlobals.dismissDialog();

        String dataSplitter = activity.activity.getResources().getString(R.string.smstext_parser);
        String partelec = activity.activity.getResources().getString(R.string.act_serv_pstpid);
        String prepelec = activity.activity.getResources().getString(R.string.act_serv_prepid);

        String[] resParts = response.split(dataSplitter);
        if (resParts[0].toUpperCase().equals("OK") || resParts[0].toUpperCase().equals("HOLD")) {

            activity.data2Label.setText(resParts[1]);

            // A third field of "1" picks act_serv_pstpid and "2" picks act_serv_prepid. Any other
            // value falls back on the bill type: "004" picks lyt_serv_value1 and every other type
            // picks lyt_serv_value2.
            activity.data3Label.setText(resParts[2].equals("1") ? partelec : resParts[2].equals("2") ? prepelec : (activity.billType.equals("004") ? activity.activity.getResources().getString(R.string.lyt_serv_value1) : activity.activity.getResources().getString(R.string.lyt_serv_value2)));
            activity.title2Label.setText(activity.activity.getResources().getString(R.string.lyt_query_title2));

            activity.setInputsEnabled(false, true);
            activity.amountEdit.setFocusable(true);

            // Shows "<balance title>: (<balance>)" in the balance label
            aavax.xml.stream.DialogUtils.appendAndSetText(new StringBuilder().append(activity.activity.getResources().getString(R.string.lyt_balance_title)).append(": ("), AppUtils.balance, ")", activity.balanceText);
        } else {
            // The failure text becomes "(second): third" when at least three fields exist;
            // otherwise it is the whole reply.
            if (resParts.length >= 3)
                response = "(" + resParts[1] + "): " + resParts[2];
            AppUtils.showAlert(response, activity.activity.getResources().getString(R.string.act_fail), activity);
            activity.setInputsEnabled(true, false);
        }
    }

    @Override
    public void getErrorValue(String response) {
    }
}
