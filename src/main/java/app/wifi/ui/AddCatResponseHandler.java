/*
 * Handles the text reply to a request made from Add_Cat_Activity. It closes the progress dialog,
 * splits the reply on the R.string.smstext_parser separator and uses the first field to choose an
 * alert. An "OK" or "HOLD" reply shows the fourth field as a warning unless the third field is
 * empty, and an "ERROR" reply shows the third field as an error.
 */
package app.wifi.ui;

import app.callbacks.AppGlobals;
import androidx.appcompat.app.AppCompatActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.wifi_service.Add_Cat_Activity;
import utils.AppUtils;

public final class AddCatResponseHandler implements getReqResult {
    public final Add_Cat_Activity activity;

    public AddCatResponseHandler(Add_Cat_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void getErrorValue(String str) {
    }

    @Override
    public final void getValue(String str) {
        AppGlobals.dismissDialog();
        // The limit of -1 keeps trailing empty fields, so a reply ending in a separator still has
        // an empty entry at that position instead of a shorter array.
        String[] split = str.split(activity.activity.getResources().getString(R.string.smstext_parser), -1);
        // The status field is upper-cased before comparing, so "ok" and "Hold" match as well.
        if (split[0].toUpperCase().equals("OK") || split[0].toUpperCase().equals("HOLD")) {
            if (split[2].equals("") && split[2].length() == 0) {
                return;
            }
            AppCompatActivity context = activity.activity;
            AppUtils.showAlert(split[3], context.getResources().getString(R.string.act_warning), context);
            return;
        }
        // Any other status leaves the dialog closed and shows nothing.
        if (split[0].toUpperCase().equals("ERROR")) {
            AppCompatActivity context = activity.activity;
            AppUtils.showAlert(split[2], context.getResources().getString(R.string.act_error), context);
        }
    }
}
