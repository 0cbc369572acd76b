/*
 * Handles the reply to a ManageNetWork_Activity request. After closing the progress dialog, a
 * reply longer than four characters that starts with "OK#" in any case is handed to
 * RepViewerActivity as a report. Any other reply is shown in full as a failure message.
 */
package app.wifi.ui;

import android.content.Context;
import android.content.Intent;

import app.callbacks.AppGlobals;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.wifi_service.ManageNetWork_Activity;
import aavax.xml.stream.DialogUtils;

public final class ManageNetWorkResponseHandler implements getReqResult {
    public final ManageNetWork_Activity activity;

    public ManageNetWorkResponseHandler(ManageNetWork_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void getErrorValue(String str) {
    }

    @Override
    public final void getValue(String str) {
        AppGlobals.dismissDialog();
        int length = str.length();
        // For example, "OK#" and "ok#x" (length 4) fail the length test and show as failures,
        // while "OK#ab" opens the report with text "ab".
        if (length <= 4 || !str.substring(0, 3).toUpperCase().equals("OK#")) {
            Context context = activity.context;
            DialogUtils.showMessage(context, R.string.act_fail, str, context);
            return;
        }
        // Report text and title go through static fields of RepViewerActivity, so they must be set
        // before the activity starts.
        RepViewerActivity.reportText = str.substring(3);
        RepViewerActivity.reportTitle = activity.reportTitle;
        Intent intent = new Intent(activity.context, RepViewerActivity.class);
        activity.context.startActivity(intent);
    }
}
