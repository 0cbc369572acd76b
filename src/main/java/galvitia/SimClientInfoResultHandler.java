/*
 * Handles a client info reply using the static BaseActivity.currentActivity for resources, toasts
 * and the launch, so it needs no screen reference. On success or "HOLD" with a payload, it opens
 * Sim_Client_Info with typee 2. An empty or "0" payload shows a no-data toast, and any other
 * status shows the raw reply. Request errors are ignored.
 */
package galvitia;

import android.content.Intent;
import android.widget.Toast;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_store.Sim_Client_Info;

import com.google.gson.internal.ObjectConstructor;

import java.util.LinkedHashMap;

/**
 * Also serves as a Gson ObjectConstructor whose construct returns a new LinkedHashMap, which keeps insertion
 * order.
 */
public final class SimClientInfoResultHandler implements getReqResult, ObjectConstructor {
    @Override
    public Object construct() {
        return new LinkedHashMap();
    }

    @Override
    public void getErrorValue(String str) {
    }

    @Override
    public void getValue(String str) {
        Toast makeText;
        String[] split = str.split(BaseActivity.currentActivity.getResources().getString(R.string.smstext_parser));
        // Success means the uppercased first field equals the success resource or "HOLD".
        if (split[0].toUpperCase().equals(BaseActivity.currentActivity.getResources().getString(R.string.act_status_success)) || split[0].toUpperCase().equals("HOLD")) {
            if (split.length <= 1 || split[1].equals("") || split[1].equals("0")) {
                makeText = Toast.makeText(BaseActivity.currentActivity, "لا يوجد بيانات لعرضها", Toast.LENGTH_LONG);
            } else {
                Intent intent = new Intent(BaseActivity.currentActivity, Sim_Client_Info.class);
                // Resets the static flag before the launch, so the screen starts with it false
                // whatever an earlier caller left there.
                Sim_Client_Info.selectMode = false;
                intent.putExtra("ClintInfo", split[1]);
                intent.putExtra("typee", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseActivity.currentActivity.startActivity(intent);
                return;
            }
        } else {
            makeText = Toast.makeText(BaseActivity.currentActivity, str, Toast.LENGTH_LONG);
        }
        makeText.show();
    }
}
