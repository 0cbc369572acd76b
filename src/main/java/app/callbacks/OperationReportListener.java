package app.callbacks;

import android.content.Intent;

import com.telnevio.phone.osama.app.OperationAppActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

public final class OperationReportListener implements getReqResult {

    public final OperationAppActivity activity;

    public OperationReportListener(final OperationAppActivity a) {

        this.activity = a;

    }

    @Override
    public final void getErrorValue(String response) {
    }

    @Override
    public final void getValue(final String response) {
        AppGlobals.dismissDialog();
        // The first three characters are the status with its separator, such as "OK#", and the
        // rest is the report data. A shorter reply is the whole status with no data.
        final String type = response.length() >= 3 ? response.substring(0, 3) : response, bytes = response.length() >= 3 ? response.substring(3) : "";
        if (type.toUpperCase().equals("OK#")) {
            // The report is passed through static fields that must be set before the viewer
            // starts.
            RepViewerActivity.reportText = bytes;
            RepViewerActivity.reportTitle = activity.thisActivity.getResources().getString(R.string.act_oper_print);
            final Intent intent = new Intent(activity.thisActivity, RepViewerActivity.class);
            activity.thisActivity.startActivity(intent);
        } else {
            // Any other status shows the whole reply, data included.
            AppUtils.showAlert(response, activity.thisActivity.getResources().getString(R.string.act_fail), activity);
        }
    }
}
