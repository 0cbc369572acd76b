/*
 * Serves the profile screen in two roles. As a value callback it stores the tag of a chosen
 * TaggedText on the user type spinner. As a JSON listener it reports a save: codes 1 and 9 show a
 * fixed Arabic success alert, 2 handles an invalid session, 7 redirects and any other code shows
 * ResMsg as a failure. Any exception is swallowed.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getJsonResult;
import com.telnevio.phone.osama.app.sys_ProfileActivity;

import org.json.JSONObject;

import utils.AppUtils;

public final class ProfileResultListener implements ValueCallback, getJsonResult {

    public final sys_ProfileActivity activity;

    public ProfileResultListener(final sys_ProfileActivity a) {

        this.activity = a;

    }

    @Override
    public void accept(Object value) {

        // The value must be a TaggedText, or the cast throws ClassCastException.
        activity.userTypeSpinner.setTag(((TaggedText) value).tag);

    }

    @Override
    public void getObjValue(final JSONObject response) {
        try {
            final String resMsg;
            resMsg = response.getString("ResMsg");
            int resCode = response.getInt("ResCode");
            switch (resCode) {
                case 1:
                case 9:
                    AppUtils.showAlert(("تمت العملية بنجاح"), activity.activity.getResources().getString(R.string.act_warning), activity);
                    break;
                case 2:
                    AppUtils.handleInvalidSession(activity.activity);
                    break;
                case 7:
                    AppUtils.redirect(activity.activity, true);
                    break;
                default:
                    AppUtils.showAlert((resMsg), activity.activity.getResources().getString(R.string.act_fail), activity.activity);
                    break;
            }
        } catch (Exception ex) {

        }
    }
}
