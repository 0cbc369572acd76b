/*
 * Handles a client info reply for a Sim_Client_Info screen that is already open. On success or
 * "HOLD" with a payload, the second field goes to populateClients. An empty or "0" payload shows a
 * no-data toast, and any other status shows the raw reply. Request errors are ignored.
 */
package galvitia;

import android.widget.Toast;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_store.Sim_Client_Info;

public final class SimClientInfoCallback implements getReqResult {

    public final Sim_Client_Info clientInfo;

    public SimClientInfoCallback(Sim_Client_Info sim_Client_Info) {
        this.clientInfo = sim_Client_Info;
    }

    @Override
    public final void getValue(String str) {
        String[] split = str.split(this.clientInfo.activity.getResources().getString(R.string.smstext_parser));
        Toast makeText;
        if (split[0].toUpperCase().equals(this.clientInfo.activity.getResources().getString(R.string.act_status_success)) || split[0].toUpperCase().equals("HOLD")) {
            // The length test guards split[1], and a missing field counts as no data.
            if (split.length <= 1 || split[1].equals("") || split[1].equals("0")) {
                makeText = Toast.makeText(this.clientInfo.activity, "لا يوجد بيانات لعرضها", Toast.LENGTH_LONG);
            } else {
                this.clientInfo.populateClients(split[1]);
                return;
            }
        } else {
            makeText = Toast.makeText(this.clientInfo.activity, str, Toast.LENGTH_LONG);
        }
        makeText.show();
    }

    @Override
    public final void getErrorValue(String str) {
    }
}
