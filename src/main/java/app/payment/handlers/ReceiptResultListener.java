package app.payment.handlers;

import android.content.Intent;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.APP_Activity;

import app.callbacks.AppGlobals;
import utils.AppUtils;

/**
 * Reply to the GetReciet request of APP_Activity: "OK#<receipt text>" is shown in
 * RepViewerActivity, anything else as a failure message.
 */
public final class ReceiptResultListener implements getReqResult {
    public final APP_Activity activity;

    public ReceiptResultListener(APP_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(String raw) {
        AppGlobals.dismissDialog();
        APP_Activity a = activity;
        if (raw.length() >= 3 && raw.substring(0, 3).equalsIgnoreCase("OK#")) {
            RepViewerActivity.reportText = raw.substring(3);
            RepViewerActivity.reportTitle = a.getResources().getString(R.string.act_oper_print);
            a.startActivity(new Intent(a, RepViewerActivity.class));
        } else {
            AppUtils.showAlert(raw, a.getResources().getString(R.string.act_fail), a);
        }
    }

    @Override
    public void getErrorValue(String value) {
    }
}
