package tasks;

import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_Service.SIM_ChangeActivity;

import app.callbacks.AppGlobals;
import callbacks.BalanceResultCallback;

/**
 * Reply to the SIM change subscriber query (QueryBal 005): OK#balance#type#... where type is
 * 1 postpaid or 2 prepaid. A prepaid line can only go to postpaid (service 48) and a postpaid one
 * only to prepaid (service 49); the service code is sent as the first DoSales field and prices the
 * request.
 */
public final class BalanceResultHandler implements getReqResult {

    /** DoSales service codes of the two line changes. */
    public static final String PREPAID_TO_POSTPAID = "48", POSTPAID_TO_PREPAID = "49";

    public final SIM_ChangeActivity activity;

    public BalanceResultHandler(SIM_ChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(String value) {
        SIM_ChangeActivity a = activity;
        String[] parts = BalanceResultCallback.typedReply(a, value);
        if (parts == null) return;
        a.currentBalance = parts[1].replace(",", "");
        boolean postpaid = parts[2].trim().equals("1");
        a.prepaidToPostpaidRadio.setEnabled(!postpaid);
        a.postpaidToPrepaidRadio.setEnabled(postpaid);
        a.prepaidToPostpaidRadio.setChecked(!postpaid);
        a.postpaidToPrepaidRadio.setChecked(postpaid);
        a.accountNumber = postpaid ? POSTPAID_TO_PREPAID : PREPAID_TO_POSTPAID;
        a.amountText.setText(a.databaseHelper.calculateAmount(a.accountNumber, false));
    }

    @Override
    public void getErrorValue(String value) {
        AppGlobals.dismissDialog();
    }
}
