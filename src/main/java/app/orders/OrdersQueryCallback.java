/*
 * Handles the reply to an orders query: it closes the global dialog and the refresh spinner, then
 * shows an alert on failure or starts parsing of the data field through OrdersQueryHandler and
 * OrdersQueryThread.
 */
package app.orders;

import com.telnevio.phone.osama.app.OrdersOper.OrdersQueryActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import app.callbacks.AppGlobals;

import utils.AppUtils;

public final class OrdersQueryCallback implements getReqResult {

    public final OrdersQueryActivity activity;

    public OrdersQueryCallback(OrdersQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(String result) {
        AppGlobals.dismissDialog();
        activity.refreshLayout.setRefreshing(false);

        String[] splitResult = result.split(activity.activity.getResources().getString(R.string.smstext_parser));

        // Success is the literal OK or HOLD in any letter case; failures with fewer than three
        // fields show the generic fail_proc text instead of the reply.
        if (!splitResult[0].toUpperCase().equals("OK") && !splitResult[0].toUpperCase().equals("HOLD")) {
            if (splitResult.length >= 3) {
                AppUtils.showAlert(("(" + splitResult[1] + ")" + ": " + splitResult[2]), activity.activity.getResources().getString(R.string.act_warning), activity.activity);
            } else {
                AppUtils.showAlert(activity.activity.getResources().getString(R.string.fail_proc), activity.activity.getResources().getString(R.string.act_fail), activity.activity);
            }
        } else {
            // A success reply with no data field passes an empty string, so the handler leaves
            // rows null and sends nothing.
            String _data = splitResult.length > 1 ? splitResult[1] : "";

            OrdersQueryHandler handler = new OrdersQueryHandler(activity, _data);
            OrdersQueryThread thread = new OrdersQueryThread(handler);
            thread.start();
        }
    }

    @Override
    public void getErrorValue(String error) {
        // Errors only stop the refresh spinner.
        activity.refreshLayout.setRefreshing(false);
    }

}
