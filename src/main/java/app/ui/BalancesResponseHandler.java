/*
 * Handles the reply to a balances request. A success or HOLD reply whose second field is
 * "GetMyAccBal" hands the third field to a BalancesParseHandler, triggered from a
 * DelayedMessageThread. Failures show "(code): message" or the raw reply in a toast.
 */
package app.ui;

import android.widget.Toast;

import com.telnevio.phone.osama.app.OtherServices.Balances_Activity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

public final class BalancesResponseHandler implements getReqResult {

    public final Balances_Activity activity;

    public BalancesResponseHandler(Balances_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(String result) {
        Balances_Activity a = activity;
        String[] arr = result.split(a.selfActivity.getResources().getString(R.string.smstext_parser));
        String succ = a.selfActivity.getResources().getString(R.string.act_status_success);
        String status = arr[0].toUpperCase();
        if (status.equals(succ) || status.equals("HOLD")) {
            // Reads arr[1] and arr[2] unchecked, so success replies need three fields; success
            // replies with any other second field are ignored.
            if (arr[1].equals("GetMyAccBal")) {
                BalancesParseHandler handler = new BalancesParseHandler(a, arr[2]);
                // The parse runs when the handler processes the message this thread sends.
                new DelayedMessageThread(handler).start();
            }
        } else if (arr.length >= 3) {
            Toast.makeText(a.selfActivity, "(" + arr[1] + "): " + arr[2], Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(a.selfActivity, result, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void getErrorValue(String result) {
    }
}
