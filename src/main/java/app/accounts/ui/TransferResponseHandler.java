/*
 * Handles the reply to a request or rejection. The reply is split on "#" and its first part
 * decides the outcome. A success status reports through OperationsAdapter.showResult with code 1,
 * "HOLD" shows a pending message, and failures show the code and text or the raw reply.
 */
package app.accounts.ui;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import aavax.xml.stream.DialogUtils;

public final class TransferResponseHandler implements getReqResult {
    public final OperationsAdapter owner;
    public final String transferType;

    public TransferResponseHandler(OperationsAdapter owner, String transferType) {
        this.owner = owner;
        this.transferType = transferType;
    }

    @Override
    public final void getErrorValue(String errorValue) {
    }

    @Override
    public final void getValue(String response) {
        String[] parts = response.split("#");

        // Only the reply is upper-cased, so the act_status_success resource must itself be upper
        // case to ever match.
        boolean isSuccess = parts[0].toUpperCase().equals(owner.context.getResources().getString(R.string.act_status_success)) || parts[0].toUpperCase().equals("HOLD");

        if (isSuccess) {
            if (parts[0].toUpperCase().equals("HOLD")) {
                DialogUtils.showMessage(owner.context, R.string.act_warning, "العملية قيد التنفيذ", owner.context);
            } else {
                String message;
                if (this.transferType.equals("1")) {
                    message = "تم تنفيذ الطلب بنجاح";
                } else {
                    // Any transferType besides "1" and "2" returns with nothing shown.
                    if (!this.transferType.equals("2")) {
                        return;
                    }
                    message = "تم رفض الطلب بنجاح";
                }
                OperationsAdapter.showResult(owner, message, 1);
            }
        } else if (parts.length >= 3) {
            DialogUtils.showMessage(owner.context, R.string.act_fail, "(" + parts[1] + "): " + parts[2], owner.context);
        } else {
            DialogUtils.showMessage(owner.context, R.string.act_fail, response, owner.context);
        }
    }
}
