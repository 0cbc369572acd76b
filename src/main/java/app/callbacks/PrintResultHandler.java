/*
 * Handles the reply to a print request. It dismisses the global progress dialog, then checks
 * whether the reply starts with "OK#", ignoring case. On success it opens RepViewerActivity with a
 * fixed title and the rest of the reply as report text, both passed through static fields.
 * Otherwise the whole reply is shown as a failure alert. Transport errors are ignored.
 */
package app.callbacks;

import android.content.Intent;

import com.telnevio.phone.osama.app.OperationActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

public final class PrintResultHandler implements getReqResult {
    public final OperationActivity activity;

    public PrintResultHandler(OperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getValue(String result) {
        AppGlobals.dismissDialog();
        // For "OK#report", head is "OK#" and body is "report". A reply shorter than three
        // characters is the whole head with an empty body.
        String head = result.length() >= 3 ? result.substring(0, 3) : result;
        String bodyTxt = result.length() >= 3 ? result.substring(3) : "";
        // Upper-casing makes "ok#" and "Ok#" succeed too.
        if (head.toUpperCase().equals("OK#")) {
            Intent in = new Intent(this.activity.context, RepViewerActivity.class);
            // Both values are static and must be assigned before startActivity, because the intent
            // carries no extras.
            RepViewerActivity.reportTitle = this.activity.context.getResources().getString(R.string.act_oper_print);
            RepViewerActivity.reportText = bodyTxt;
            this.activity.context.startActivity(in);
            return;
        }
        // The alert shows the full reply, head included.
        AppUtils.showAlert(result, this.activity.context.getResources().getString(R.string.act_fail), this.activity);
    }

    @Override
    public final void getErrorValue(String str) {
    }
}
