package callbacks;

import android.content.Intent;
import android.widget.Toast;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_NewService.SIM_AllMissedActivity;
import com.telnevio.phone.osama.app.sim_store.Sim_Client_Info;

import utils.AppUtils;

/**
 * Reply to GETCLIENTUIMS from the lost-SIM form: OK#rows#count. The SIMs in stock are listed in
 * Sim_Client_Info in pick mode; the picked one comes back through Sim_Client_Info.selectListener.
 */
public final class OperationCallback2 implements getReqResult {

    public final SIM_AllMissedActivity activity;

    public OperationCallback2(SIM_AllMissedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(String value) {
        SIM_AllMissedActivity a = activity;
        String[] parts = value.split(a.getResources().getString(R.string.smstext_parser));
        if (parts[0].toUpperCase().equals("OK") || parts[0].toUpperCase().equals("HOLD")) {
            if (parts.length <= 1 || parts[1].equals("") || parts[1].equals("0")) {
                Toast.makeText(a, "لا يوجد بيانات لعرضها", Toast.LENGTH_LONG).show();
                return;
            }
            Sim_Client_Info.selectMode = false;
            Intent intent = new Intent(a, Sim_Client_Info.class);
            intent.putExtra("ClintInfo", parts[1]);
            intent.putExtra("typee", 2);
            a.startActivity(intent);
        } else if (parts.length >= 3) {
            AppUtils.showAlert("(" + parts[1] + "): " + parts[2], a.getResources().getString(R.string.act_warning), a);
        } else {
            AppUtils.showAlert(a.getResources().getString(R.string.fail_proc), a.getResources().getString(R.string.act_fail), a);
        }
    }

    @Override
    public void getErrorValue(String value) {
    }
}
