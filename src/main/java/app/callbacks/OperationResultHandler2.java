/*
 * Processes the text reply to an operation request from OperationAppActivity. The reply is split
 * with the smstext_parser resource. An OK or HOLD first field stores the third field as the new
 * balance, refreshes the balance labels and shows a success alert; any other status shows a
 * warning or failure alert.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.OperationAppActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

public final class OperationResultHandler2 implements getReqResult {
    public final OperationAppActivity activity;
    public OperationResultHandler2(OperationAppActivity activity) {
        this .activity = activity;
    }

    @Override
    public final void getValue(String value1) {

        AppGlobals.dismissDialog();
        final OperationAppActivity a = this.activity;
        String[] values = value1.split(a.thisActivity.getResources().getString(R.string.smstext_parser));
        if (!values[0].toUpperCase().equals("OK") && !values[0].toUpperCase().equals("HOLD")) {
            String message;
            // With at least three fields, the alert shows the code and the text; for example,
            // fields [ERR, 12, Denied] give "(12): Denied".
            if ((values.length >= 3)) {
                message = "(" + values[1] + "): " + values[2];
                AppUtils.showAlert(message, a.thisActivity.getResources().getString(R.string.act_warning), a);
            } else {
                message = a.thisActivity.getResources().getString(R.string.fail_proc);
                AppUtils.showAlert(message, a.thisActivity.getResources().getString(R.string.act_fail), a);
            }
        } else {
            // Thousand separators are stripped, so a balance of "1,250" is stored as "1250".
            AppUtils.balance = values[2].replace(",", "");
            MainActivity.updateBalanceLabels();
            BaseActivity.refreshBalance();

            try {
                String message = "تم سحب الطلب";
                AppUtils.showAlert(message, a.thisActivity.getResources().getString(R.string.act_succes), a);
            } catch (Exception e) {
                AppGlobals.dismissDialog();
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void getErrorValue(String value) { }

}
