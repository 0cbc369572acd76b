/*
 * Runs after a confirmation dialog for a category action in Get_Cat_Activity. On confirm it shows
 * progress and sends a MANAGEWIFICAT request, and a declined dialog does nothing. The request
 * header joins AppUtils.requestPrefix, the command name and the device id with the smstext_parser
 * separator. The body is operation "3", followed by the activity's networkId and catId.
 */
package app.wifi.ui;

import android.content.Context;

import androidx.fragment.app.TextUtil;

import dialogs.ConfirmCallback;
import utils.AppUtils;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.web.Crypto;
import com.telnevio.phone.osama.app.wifi_service.Get_Cat_Activity;

public final class CatSubmitCallback
        implements ConfirmCallback {
    public final Get_Cat_Activity activity;

    public CatSubmitCallback(Get_Cat_Activity get_Cat_Activity) {
        this.activity = get_Cat_Activity;
    }

    @Override
    public final void onResult(boolean confirmed) {
        if (confirmed) {
            // catId and networkId are static fields of Get_Cat_Activity, so they must be set
            // before the dialog is confirmed.
            String catId = Get_Cat_Activity.catId;
            Get_Cat_Activity get_Cat_Activity = this.activity;
            get_Cat_Activity.showProgress();
            Context context = get_Cat_Activity.context;
            String separator = context.getResources().getString(R.string.smstext_parser);
            StringBuilder stringBuilder = new StringBuilder();
            TextUtil.appendParts(stringBuilder, AppUtils.requestPrefix , separator , separator , "MANAGEWIFICAT"  );
            // The leading "3" values are fixed. With networkId 7 and catId 12, the body reads "3",
            // separator, "7", separator, "12".
            get_Cat_Activity.sendRequest("3", stringBuilder.append(separator).append(Crypto.getDeviceId(context)).toString(), "3" + separator + Get_Cat_Activity.networkId + separator + catId);
        }
    }
}
