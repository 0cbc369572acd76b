/*
 * Handles the reply to a client totals request. The reply is split on the separator resource, and
 * its first field is uppercased and compared with the success resource or "HOLD". On a match, the
 * second field opens Sim_Client_Info with typee 1. A failed status shows its code and message as a
 * toast. A request error only dismisses the progress HUD.
 */
package galvitia;

import android.content.Intent;
import android.widget.Toast;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_store.Sim_Client_Info;
import com.telnevio.phone.osama.app.sim_store.Sim_StoreActivity;

public final class ClientTotalsCallback implements getReqResult {

    public final Sim_StoreActivity activity;

    public ClientTotalsCallback(Sim_StoreActivity sim_StoreActivity) {
        this.activity = sim_StoreActivity;
    }

    @Override
    public final void getValue(String str) {
        // String.split treats the separator resource as a regular expression, so regex
        // metacharacters in it are not matched literally.
        String[] split = str.split(this.activity.context.getResources().getString(R.string.smstext_parser));
        Toast makeText;
        // Every reply dismisses the progress HUD first. On success or HOLD with a payload other
        // than empty or "0", opens client info as type 1.
        this.activity.progressHud.dismiss();
        if (split[0].toUpperCase().equals(this.activity.context.getResources().getString(R.string.act_status_success)) || split[0].toUpperCase().equals("HOLD")) {
            if (split.length > 1 && !(split[1].equals("") || split[1].equals("0"))) {
                Intent intent = new Intent(this.activity.context, Sim_Client_Info.class);
                intent.putExtra("ClintInfo", split[1]);
                intent.putExtra("typee", 1);
                // NEW_TASK lets the screen start from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.context.startActivity(intent);
            }
            return;
        } else if (split.length >= 3) {
            makeText = Toast.makeText(this.activity.context, "(" + split[1] + "): " + split[2], Toast.LENGTH_LONG);
            makeText.show();
            return;
        }
        // With fewer than three fields, the whole raw reply is shown.
        makeText = Toast.makeText(this.activity.context, str, Toast.LENGTH_LONG);
        makeText.show();
    }

    @Override
    public final void getErrorValue(String str) {
        this.activity.progressHud.dismiss();
    }
}
