/*
 * Handles the reply to a service payment and the confirm dialog that follows it. On OK or HOLD it
 * records the phone, "1" and the amount through the network client and stores the returned balance
 * globally. It then shows that balance in the balance label and opens a success confirm; accepting
 * the confirm clears the amount label and field. Any other status shows a failure alert and calls
 * setInputsEnabled(true, false). Transport errors are ignored.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.SrvPaymentActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

public final class SrvPaymentBalanceListener implements getReqResult, dialogs.ConfirmCallback {

    public final SrvPaymentActivity activity;

    @Override
    public void onResult(boolean response) {

        if (response) {

            activity.amountLabel.setText("");
            activity.amountEdit.setText("");

        }
    }

    public SrvPaymentBalanceListener(final SrvPaymentActivity a) {

        this.activity = a;

    }

    @Override
    public void getValue(String response) {
        AppGlobals.dismissDialog();

        String[] resParts = response.split(activity.activity.getResources().getString(R.string.smstext_parser));
        if (resParts[0].toUpperCase().equals("OK") || resParts[0].toUpperCase().equals("HOLD")) {

            AppGlobals.networkClient.saveEntry(activity.phoneEdit.getText().toString(), "1", activity.amountEdit.getText().toString());

            AppUtils.balance = resParts[1];
            // For a second field of 250 the label reads "<balance title>: (250)".
            activity.balanceText.setText(activity.activity.getResources().getString(R.string.lyt_balance_title) + ": (" + AppUtils.balance + ")");

            // A fresh listener is registered as the confirm callback so that confirming the dialog
            // runs onResult above.
            dialogs.DialogHelper.callback = new SrvPaymentBalanceListener(activity);
            dialogs.DialogHelper.showConfirm(activity.activity, activity.activity.getResources().getString(R.string.success_proc) + "\n" + activity.activity.getResources().getString(R.string.act_balace) + " " + AppUtils.balance + " " + activity.activity.getResources().getString(R.string.act_rial), activity.activity.getResources().getString(R.string.act_succes), activity.activity.getResources().getString(R.string.act_ok), "");

        } else {
            // With fields ERR, 5 and Low the alert reads "(5): Low"; with fewer than three fields
            // the whole reply is shown.
            if (resParts.length >= 3)
                response = "(" + resParts[1] + "): " + resParts[2];
            AppUtils.showAlert(response, activity.activity.getResources().getString(R.string.act_fail), activity);
            activity.setInputsEnabled(true, false);
        }
    }

    @Override
    public void getErrorValue(String response) {
    }
}
