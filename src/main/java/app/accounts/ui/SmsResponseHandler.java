/*
 * Handles the reply to a submitted operation. It closes the shared dialog, splits the reply with
 * the parser pattern from resources, and shows one of three outcomes. "OK" reports success through
 * OperationsAdapter.showResult with code 2, "HOLD" shows a pending alert, and anything else shows
 * the server's error or a generic failure.
 */
package app.accounts.ui;

import android.content.Context;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import aavax.xml.stream.DialogUtils;
import utils.AppUtils;

public final class SmsResponseHandler implements getReqResult {
    public final OperationsAdapter owner;
    public final String transferType;

    public SmsResponseHandler(OperationsAdapter owner, String transferType) {
        this.owner = owner;
        this.transferType = transferType;
    }

    @Override
    public final void getErrorValue(String errorValue) {
    }

    @Override
    public final void getValue(String response) {
        // The dialog is closed before parsing, so it goes away on every outcome.
        AppGlobals.dismissDialog();

        String[] parts = DialogUtils.splitResponse(owner.context, R.string.smstext_parser, response);

        // The status comparison ignores case, so "ok" and "Hold" are accepted too.
        boolean isSuccess = parts[0].toUpperCase().equals("OK") || parts[0].toUpperCase().equals("HOLD");
        if (isSuccess) {
            if (parts[0].toUpperCase().equals("HOLD")) {
                Context context = owner.context;
                AppUtils.showAlert("العملية قيد التنفيذ", context.getResources().getString(R.string.act_warning), context);
                return;
            }
            String message;
            if (this.transferType.equals("1")) {
                message = "تم تنفيذ العملية بنجاح";
            } else {
                // A transferType other than "1" or "2" ends here with no message, though the
                // dialog is already closed.
                if (!this.transferType.equals("2")) {
                    return;
                }
                message = "تم رفض العملية بنجاح";
            }
            OperationsAdapter.showResult(owner, message, 2);
            return;
        }

        // With at least three parts the error is shown as code and text, so parts {"ERR","E5","No
        // balance"} give "(E5): No balance"; shorter replies get the generic failure alert.
        if (parts.length >= 3) {
            DialogUtils.showMessage(owner.context, R.string.act_warning, "(" + parts[1] + "): " + parts[2], owner.context);
        } else {
            Context context = owner.context;
            AppUtils.showAlert(context.getResources().getString(R.string.fail_proc), context.getResources().getString(R.string.act_fail), context);
        }
    }
}
