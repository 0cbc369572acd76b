/*
 * Answers the success dialog of a financial operation. DialogHelper's dialog is dismissed
 * whichever answer comes, and the positive answer ends there. The negative answer sends GetReciet
 * with the operation token behind a progress dialog. An OK# reply fills RepViewerActivity's static
 * text and title and opens it. Any other reply becomes a failure alert, and an exception while
 * sending becomes a warning. Each of these paths dismisses the progress dialog.
 */
package handlers;

import android.content.Intent;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.MangmentOper.FinancialOper;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import dialogs.ConfirmCallback;
import dialogs.DialogHelper;

import utils.AppUtils;

/**
 * Answers the success dialog of a financial operation. The negative ("print") button requests the
 * receipt of the operation (GetReciet with FinancialOper.operationToken) and shows it in
 * RepViewerActivity; both buttons close the dialog.
 */
public final class PrintReceiptAction implements ConfirmCallback {
    public final FinancialOper activity;

    public PrintReceiptAction(FinancialOper activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean confirmed) {
        DialogHelper.dismiss();
        if (confirmed) {
            return;
        }
        final FinancialOper a = activity;
        try {
            AppGlobals.showProgressDialog(a);
            String s = a.getResources().getString(R.string.smstext_parser);
            // The header joins requestPrefix, the current time in milliseconds, the command name
            // and the device id, with the smstext_parser string between parts. The timestamp makes
            // each request's header different.
            String header = AppUtils.requestPrefix + s + System.currentTimeMillis() + s + "GetReciet" + s + Crypto.getDeviceId(a);
            new DoOperation(header, a.operationToken, a).DoOper(new getReqResult() {
                @Override
                public void getValue(String reply) {
                    AppGlobals.dismissDialog();
                    // "OK#<receipt>" opens the viewer with the text after "OK#".
                    if (reply.length() > 3 && reply.substring(0, 3).toUpperCase().equals("OK#")) {
                        // The static fields are set before the Intent starts the viewer, so they
                        // are in place when it opens.
                        RepViewerActivity.reportText = reply.substring(3);
                        RepViewerActivity.reportTitle = a.getResources().getString(R.string.act_oper_print);
                        a.startActivity(new Intent(a, RepViewerActivity.class));
                        return;
                    }
                    // Any reply that does not begin with OK# in any letter case is shown in full
                    // as a failure. A bare "OK#" counts too, since it is not longer than three
                    // characters.
                    AppUtils.showAlert(reply, a.getResources().getString(R.string.act_fail), a);
                }

                @Override
                public void getErrorValue(String reply) {
                    AppGlobals.dismissDialog();
                }
            });
        } catch (Exception e) {
            AppGlobals.dismissDialog();
            AppUtils.showAlert(e.getMessage(), a.getResources().getString(R.string.act_warning), a);
        }
    }
}
