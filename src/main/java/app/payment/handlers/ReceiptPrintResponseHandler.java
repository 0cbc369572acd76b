/*
 * Shows a receipt returned by the server. A reply starting with "OK#", in any case, has the rest
 * passed as report text through RepViewerActivity's static fields, titled act_oper_print, and that
 * activity is started. Any other reply appears as a failure message.
 */
package app.payment.handlers;

import android.content.Intent;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.Yemen4G;
import aavax.xml.stream.DialogUtils;
import app.callbacks.AppGlobals;

public final class ReceiptPrintResponseHandler implements getReqResult {
    public final Yemen4G yemen;

    public ReceiptPrintResponseHandler(Yemen4G yemen) {
        this.yemen = yemen;
    }

    @Override
    public void getValue(String responseValue) {
        AppGlobals.dismissDialog();
        // Replies shorter than three characters become the whole prefix with empty content and so
        // never match; "OK" alone is shown as a failure.
        String prefix = responseValue.length() >= 3 ? responseValue.substring(0, 3) : responseValue;
        String content = responseValue.length() >= 3 ? responseValue.substring(3, responseValue.length()) : "";

        if (prefix.toUpperCase().equals("OK#")) {
            RepViewerActivity.reportText = content;
            RepViewerActivity.reportTitle = yemen.context.getResources().getString(R.string.act_oper_print);
            Intent intent = new Intent(yemen.context, RepViewerActivity.class);
            yemen.context.startActivity(intent);
        } else {
            DialogUtils.showMessage(yemen.context, R.string.act_fail, responseValue, yemen.context);
        }
    }

    @Override
    public void getErrorValue(String errorValue) {
    }
}
