/*
 * Handles the JSON reply for the profile screen by closing the progress HUD and acting on ResCode.
 * Codes 1 and 9 deserialize ResObject with the supplied Gson into a UserProfileModel and fill the
 * form. Code 2 goes to the invalid-session handler, code 7 redirects, and any other code shows
 * ResMsg as a failure.
 */
package app.callbacks;

import android.util.Log;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.UserProfileModel;
import com.telnevio.phone.osama.app.VollyReq.getJsonResult;
import com.telnevio.phone.osama.app.sys_ProfileActivity;

import com.google.gson.Gson;
import utils.AppUtils;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public final class ProfileJsonHandler implements getJsonResult {
    public final Gson jsonMapper;
    public final sys_ProfileActivity activity;
    public ProfileJsonHandler(sys_ProfileActivity activity, Gson gson) {
        this.activity = activity;
        jsonMapper = gson;
    }
    @Override
    public final void getObjValue(JSONObject response) {
        try {
            activity.progHud.isShowing();
            activity.progHud.dismiss();
            // ResMsg is read before the switch, so a reply without it throws JSONException even
            // for success codes, and only the log call runs.
            String resMsg = response.getString("ResMsg");
            int resCode = response.getInt("ResCode");
            switch (resCode) {
                case 1:
                case 9:
                    String result = response.getString("ResObject");
                    // Example: {"ResCode":9,"ResObject":"{...}","ResMsg":""} fills the form the
                    // same way as code 1.
                    UserProfileModel item = jsonMapper.fromJson(result, UserProfileModel.class);
                    // تعبئة بيانات الملف الشخصي
                    sys_ProfileActivity.PopulateForm(activity, item);
                    break;

                case 2:
                    AppUtils.handleInvalidSession(activity.activity);
                    break;

                case 7:
                    AppUtils.redirect(activity.activity, true);
                    break;

                default:
                    AppUtils.showAlert(resMsg, activity.activity.getResources().getString(R.string.act_fail), activity);
                    break;
            }
        } catch (Exception ex) {
            Log.v("ResExp", ex.getMessage());
        }
    }
}
