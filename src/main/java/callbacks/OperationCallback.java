package callbacks;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.TextUtil;

import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.additional_service.TradeListActivity;
import com.telnevio.phone.osama.app.sim_NewService.New_Sim_Activity;
import com.telnevio.phone.osama.app.sim_store.Sim_Client_Info;

import utils.AppUtils;

/**
 * List reply (OK#rows#count) of two screens: the merchants of TradeListActivity (TradeSearch, rows
 * oid!!userId!!name!!mobile!!commercialName) and the SIMs in stock of New_Sim_Activity
 * (GETCLIENTUIMS, listed in Sim_Client_Info for picking). For New_Sim_Activity it is also the
 * selection listener of the birth-city spinner.
 */
public final class OperationCallback implements getReqResult, ValueCallback {
    public final TradeListActivity tradeList;
    public final New_Sim_Activity newSim;

    public OperationCallback(TradeListActivity activity) {
        this.tradeList = activity;
        this.newSim = null;
    }

    public OperationCallback(New_Sim_Activity activity) {
        this.tradeList = null;
        this.newSim = activity;
    }

    @Override
    public final void getErrorValue(String str) {
    }

    @Override
    public final void getValue(String str) {
        if (tradeList != null) {
            onTrades(str);
        } else {
            onSims(newSim, str);
        }
    }

    /** Fills the trade table and lets the screen's handler list (and store) the rows. */
    public final void onTrades(String str) {
        TradeListActivity a = tradeList;
        String[] parts = str.split(a.getResources().getString(R.string.smstext_parser));
        String status = parts[0].toUpperCase();
        if (!status.equals("OK") && !status.equals("HOLD")) {
            ReportResponseHandler.showFailure(a, str);
            return;
        }
        a.rows = null;
        if (parts.length < 2 || parts[1].equals("") || parts[1].equals("0")) {
            Toast.makeText(a, "لا توجد بيانات ", Toast.LENGTH_LONG).show();
            return;
        }
        String[] split = parts[1].split("::");
        a.rows = new String[split.length][];
        for (int i = 0; i < split.length; i++) {
            a.rows[i] = TextUtil.splitRow(split[i], "!!0", "!!");
        }
        a.messageHandler.sendEmptyMessage(0);
    }

    /**
     * Lists the SIMs in stock; the picked one comes back through Sim_Client_Info.selectListener.
     * OperationCallback2 lists them so for SIM_AllMissedActivity.
     */
    public static void onSims(Activity a, String str) {
        String[] parts = str.split(a.getResources().getString(R.string.smstext_parser));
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

    /** Birth-city spinner of New_Sim_Activity: the picked city id becomes the spinner tag. */
    @Override
    public final void accept(Object value) {
        if (newSim != null && value instanceof TaggedText) {
            newSim.spinnerGov.setTag(((TaggedText) value).tag);
            // The towns of the picked province; the picked town becomes the town spinner's tag.
            java.util.ArrayList<TaggedText> towns = newSim.dbHelper.getList("GOV", ((TaggedText) value).tag);
            helpers.SpinnerHelper.populate(newSim.spinnerTown, towns, newSim);
            newSim.spinnerTown.setText("");
            newSim.spinnerTown.setTag("0");
            newSim.spinnerTown.selectionListener = town -> newSim.spinnerTown.setTag(((TaggedText) town).tag);
        }
    }
}
