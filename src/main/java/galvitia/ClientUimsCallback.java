/*
 * Handles the reply to a client UIMs request. When the status is success or "HOLD" and there is a
 * payload, the second field opens Sim_Client_Info with typee 2. An empty or "0" payload shows a
 * fixed no-data toast. Any other status shows the raw reply as a toast. In every case the progress
 * HUD is dismissed first, and a request error only dismisses it.
 */
package galvitia;

import android.content.Intent;
import android.widget.Toast;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_store.Sim_Client_Info;
import com.telnevio.phone.osama.app.sim_store.Sim_StoreActivity;

public final class ClientUimsCallback implements getReqResult {

    public final Sim_StoreActivity activity;

    public ClientUimsCallback(Sim_StoreActivity sim_StoreActivity) {
        this.activity = sim_StoreActivity;
    }

    @Override
    public final void getValue(String str) {
        String[] split = str.split(this.activity.context.getResources().getString(R.string.smstext_parser));
        Toast makeText;
        if (split[0].toUpperCase().equals(this.activity.context.getResources().getString(R.string.act_status_success)) || split[0].toUpperCase().equals("HOLD")) {
            this.activity.progressHud.dismiss();
            // The length test comes first, so split[1] is read only when it exists.
            if (split.length <= 1 || split[1].equals("") || split[1].equals("0")) {
                makeText = Toast.makeText(this.activity.context, "لا يوجد بيانات لعرضها", Toast.LENGTH_LONG);
            } else {
                this.activity.progressHud.dismiss();
                Intent intent = new Intent(this.activity.context, Sim_Client_Info.class);
                intent.putExtra("ClintInfo", split[1]);
                intent.putExtra("typee", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.context.startActivity(intent);
                return;
            }
        } else {
            this.activity.progressHud.dismiss();
            // Unlike the totals reply, a failure here is never formatted into a code and a
            // message.
            makeText = Toast.makeText(this.activity.context, str, Toast.LENGTH_LONG);
        }
        makeText.show();
    }

    @Override
    public final void getErrorValue(String str) {
        this.activity.progressHud.dismiss();
    }
}
