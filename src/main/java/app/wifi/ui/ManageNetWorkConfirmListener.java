/*
 * Runs after the user answers a confirmation dialog in ManageNetWork_Activity; a "no" answer does
 * nothing. A "yes" answer shows a progress dialog and builds a private token from
 * AppUtils.requestPrefix, the operation name "MANAGEWIFINET" and the device id. It then sends
 * request "3" with fields joined from "3" and the activity's networkId.
 */
package app.wifi.ui;

import android.content.Context;

import androidx.fragment.app.TextUtil;
import app.callbacks.AppGlobals;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.web.Crypto;
import com.telnevio.phone.osama.app.wifi_service.ManageNetWork_Activity;
import utils.AppUtils;
import dialogs.ConfirmCallback;
import aavax.xml.stream.DialogUtils;

public final class ManageNetWorkConfirmListener implements ConfirmCallback {
    public final ManageNetWork_Activity activity;

    public ManageNetWorkConfirmListener(ManageNetWork_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean confirmed) {
        if (confirmed) {
            String networkId = activity.networkId;
            Context context = activity.context;
            AppGlobals.showProgressDialog(context);
            String separator = context.getResources().getString(R.string.smstext_parser);
            StringBuilder privateToken = new StringBuilder();
            TextUtil.appendParts(privateToken, AppUtils.requestPrefix, separator, separator, "MANAGEWIFINET");
            // The device id is appended after one more separator, so it ends the private token;
            // the second text argument comes from DialogUtils.joinFields with "3", the separator
            // and networkId.
            activity.sendRequest("3", privateToken.append(separator).append(Crypto.getDeviceId(context)).toString(), DialogUtils.joinFields("3", separator, networkId));
        }
    }
}
