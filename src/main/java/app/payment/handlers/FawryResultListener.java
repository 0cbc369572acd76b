/*
 * Callback for the Fawry payment request. It closes the progress dialog, then opens the report
 * viewer with the text after an "OK#" prefix, or shows the whole response as a failure message.
 */
package app.payment.handlers;

import android.content.Intent;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseFawry;

import app.callbacks.AppGlobals;
import aavax.xml.stream.DialogUtils;

/**
 * Handles the server response of a Fawry payment.
 * When the response starts with "OK#" the rest is shown in the report viewer.
 */
public final class FawryResultListener implements getReqResult {
    public final BaseFawry fawry;

    public FawryResultListener(BaseFawry instance) {
        this.fawry = instance;
    }

    @Override
    public final void getValue(String responsePayload) {
        AppGlobals.dismissDialog();

        // A response shorter than three characters keeps its full text as the status and cannot
        // match. For "ok#Paid 500", the status compares case-insensitively as OK# and "Paid 500"
        // becomes the report.
        String statusPart = responsePayload.length() >= 3 ? responsePayload.substring(0, 3) : responsePayload;
        String successPayload = responsePayload.length() >= 3 ? responsePayload.substring(3) : "";

        boolean isSuccess = statusPart.toUpperCase().equals("OK#");

        if (isSuccess) {
            // The viewer reads these static fields, so they are set before the activity starts.
            RepViewerActivity.reportText = successPayload;
            RepViewerActivity.reportTitle = fawry.context.getResources().getString(R.string.act_oper_print);
            fawry.context.startActivity(new Intent(fawry.context, RepViewerActivity.class));
        } else {
            DialogUtils.showMessage(fawry.context, R.string.act_fail, 
                    responsePayload, fawry.context);
        }
    }

    @Override
    public final void getErrorValue(String errorMsg) {
        // Errors are ignored here
    }

}
