/*
 * Serves the remittance receiver screen in two roles. As a ValueCallback, it copies a chosen
 * TaggedText tag onto spnPersType. As a getReqResult, an OK or HOLD reply stores the new balance,
 * refreshes the balance labels and shows success, while other replies show a warning or failure. A
 * request error enables the submit button again.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RemmittanceRecieverActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

@SuppressWarnings("ALL")
public final class RemittanceReceiveHandler implements getReqResult, ValueCallback {
    public final RemmittanceRecieverActivity activity;
    public RemittanceReceiveHandler(RemmittanceRecieverActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void accept(Object value) {
        TaggedText item = (TaggedText) value;
        activity.spnPersType.setTag(item.tag);
    }
    @Override
    public void getValue(String result) {
        AppGlobals.dismissDialog();
        RemmittanceRecieverActivity activity_1 = activity;
        // The delimiter resource is used as a regex by split, so its metacharacters must be
        // escaped.
        String[] result_parts = result.split(activity_1.thisActivity.getResources().getString(R.string.smstext_parser));
        if (result_parts[0].toUpperCase().equals("OK") || result_parts[0].toUpperCase().equals("HOLD")) {

            // Commas are stripped before storing, so "1,250,000" becomes "1250000".
            AppUtils.balance = result_parts[2].replace(",", "");
            MainActivity.updateBalanceLabels();
            BaseActivity.refreshBalance();
            AppUtils.showAlert(activity_1.thisActivity.getResources().getString(R.string.success_proc), activity_1.thisActivity.getResources().getString(R.string.act_succes), activity_1.thisActivity);
        } else {
            // With three or more parts, the server code and message are shown as "(code):
            // message". Otherwise a generic failure text from resources is shown.
            if (result_parts.length >= 3)
                AppUtils.showAlert("(" + result_parts[1] + "): " + result_parts[2], activity_1.thisActivity.getResources().getString(R.string.act_warning), activity_1.thisActivity);
            else
                AppUtils.showAlert(activity_1.thisActivity.getResources().getString(R.string.fail_proc), activity_1.thisActivity.getResources().getString(R.string.act_fail), activity_1.thisActivity);
        }
    }

    @Override
    public void getErrorValue(String result) {
        // Only this error path enables submit again. getValue leaves the button as it is.
        activity.btnSubmit.setEnabled(true);
    }
}
