/*
 * Handles the reply to a SIM transfer. On failure, the result label shows the fail text on red,
 * and a toast shows "(code): message" or the raw reply. On success or "HOLD", it shows the second
 * field, stores the third as the global balance and refreshes the balance labels. Then "HOLD"
 * opens a warning dialog saying the operation is pending, while success plays a sound and opens
 * the success dialog.
 */
package galvitia;

import android.widget.Toast;

import aavax.xml.stream.DialogUtils;

import utils.AppUtils;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_store.Transfer_Sim;

public final class TransferSimResultHandler implements getReqResult {

    public final Transfer_Sim transferSim;

    public TransferSimResultHandler(Transfer_Sim transfer_Sim) {
        this.transferSim = transfer_Sim;
    }

    @Override
    public final void getValue(String str) {
        String[] split = str.split(BaseActivity.currentActivity.getResources().getString(R.string.smstext_parser));
        Toast makeText;
        if (!split[0].toUpperCase().equals(BaseActivity.currentActivity.getResources().getString(R.string.act_status_success)) && !split[0].toUpperCase().equals("HOLD")) {
            this.transferSim.resultLabel.setText(BaseActivity.currentActivity.getResources().getString(R.string.act_fail));
            this.transferSim.resultLabel.setBackgroundColor(this.transferSim.getResources().getColor(R.color.Red));
            // With three or more fields the toast reads "(code): message", for example "(12):
            // Denied"; otherwise it shows the raw reply.
            if (split.length >= 3) {
                makeText = Toast.makeText(BaseActivity.currentActivity, "(" + split[1] + "): " + split[2], Toast.LENGTH_LONG);
            } else {
                makeText = Toast.makeText(BaseActivity.currentActivity, str, Toast.LENGTH_LONG);
            }
            makeText.show();
            return;
        }
        // The success path expects at least three fields: field 1 is shown and field 2 becomes the
        // balance.
        Toast.makeText(BaseActivity.currentActivity, split[1], Toast.LENGTH_SHORT).show();
        AppUtils.balance = split[2];
        MainActivity.updateBalanceLabels();
        // HOLD is tested only after the balance update, so both outcomes refresh the balance
        // labels.
        if (split[0].toUpperCase().equals("HOLD")) {
            BaseActivity baseActivity = BaseActivity.currentActivity;
            DialogUtils.showMessage(baseActivity, R.string.act_warning, "العملية قيد التنفيذ", baseActivity);
            return;
        }
        AppUtils.playSuccessSound(BaseActivity.currentActivity);
        BaseActivity baseActivity2 = BaseActivity.currentActivity;
        String string = baseActivity2.getResources().getString(R.string.success_proc);
        DialogUtils.showMessage(BaseActivity.currentActivity, R.string.act_succes, string, baseActivity2);
    }

    @Override
    public final void getErrorValue(String str) {
    }
}
