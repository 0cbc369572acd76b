package callbacks;

import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_NewService.SIM_AllMissedActivity;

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
        OperationCallback.onSims(activity, value);
    }

    @Override
    public void getErrorValue(String value) {
    }
}
