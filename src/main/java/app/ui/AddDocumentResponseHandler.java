/*
 * Handles the reply to an add-document request. The progress dialog is dismissed first on every
 * path, and the reply is split on the parser resource string. "OK" or "HOLD" stores the reported
 * balance, refreshes the balance labels, shows a success message and finishes the activity. Any
 * other code shows a warning built from the second and third fields when they exist, or a generic
 * failure otherwise.
 */
package app.ui;

import aavax.xml.stream.DialogUtils;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.OtherServices.Add_DocumentActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import app.callbacks.AppGlobals;
import utils.AppUtils;

public final class AddDocumentResponseHandler implements getReqResult {

    public final Add_DocumentActivity activity;

    public AddDocumentResponseHandler(Add_DocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(String result) {
        AppGlobals.dismissDialog();
        String[] lines = result.split(BaseActivity.instance.getResources()
                .getString(R.string.smstext_parser));
        String code = lines[0].toUpperCase();
        if (code.equals("OK") || code.equals("HOLD")) {
            // Reads the third field without a length check, so a success reply must carry at least
            // three fields. Commas are stripped, so "1,250.00" is stored as "1250.00".
            AppUtils.balance = lines[2].replace(",", "");
            // Runs after balance is set so the labels show the new value.
            MainActivity.updateBalanceLabels();
            BaseActivity.refreshBalance();
            DialogUtils.showMessage(BaseActivity.instance,
                    R.string.act_succes,
                    BaseActivity.instance.getResources().getString(R.string.success_proc),
                    BaseActivity.instance);
            activity.finish();
        } else if (lines.length >= 3) {
            DialogUtils.showMessage(BaseActivity.instance,
                    R.string.act_warning,
                    "(" + lines[1] + "): " + lines[2],
                    BaseActivity.instance);
        } else {
            DialogUtils.showMessage(BaseActivity.instance,
                    R.string.act_fail,
                    BaseActivity.instance.getResources().getString(R.string.fail_proc),
                    BaseActivity.instance);
        }
    }

    /**
     * Errors are ignored and leave the progress dialog open.
     */
    @Override
    public void getErrorValue(String error) {
    }
}
