package callbacks;

import android.app.Activity;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_NewService.SIM_AllMissedActivity;

import app.callbacks.AppGlobals;
import utils.AppUtils;

/**
 * Reply to the lost-SIM subscriber query (QueryBal 005): OK#balance#type#... where type is
 * 1 postpaid or 2 prepaid. The type decides the service code (44/45 postpaid, 46/47 prepaid, by the
 * RUIM or programmed radio) and so the price shown.
 */
public final class BalanceResultCallback implements getReqResult {

    public final SIM_AllMissedActivity activity;

    public BalanceResultCallback(SIM_AllMissedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(String value) {
        SIM_AllMissedActivity a = activity;
        String[] parts = typedReply(a, value);
        if (parts == null) {
            a.userType = "0";
            return;
        }
        a.userType = parts[2].trim();
        if (a.userType.equals("1")) {
            a.serviceCode = a.ruimRadio.isChecked() ? "44" : "45";
        } else {
            a.serviceCode = a.ruimRadio.isChecked() ? "46" : "47";
        }
        a.amountView.setText(a.dbHelper.getBalanceValue(a.serviceCode, false));
    }

    /**
     * The parts of a subscriber query reply on screen a when it is OK or HOLD with a type; otherwise
     * null, once ERROR#code#message (or the general failure) is shown. tasks.BalanceResultHandler
     * reads the SIM change form's reply so too.
     */
    public static String[] typedReply(Activity a, String value) {
        AppGlobals.dismissDialog();
        String[] parts = value.split(a.getResources().getString(R.string.smstext_parser));
        if ((parts[0].toUpperCase().equals("OK") || parts[0].toUpperCase().equals("HOLD")) && parts.length > 2) {
            return parts;
        }
        if (parts.length >= 3) {
            AppUtils.showAlert("(" + parts[1] + "): " + parts[2], a.getResources().getString(R.string.act_warning), a);
        } else {
            AppUtils.showAlert(a.getResources().getString(R.string.fail_proc), a.getResources().getString(R.string.act_fail), a);
        }
        return null;
    }

    @Override
    public void getErrorValue(String value) {
        AppGlobals.dismissDialog();
    }
}
