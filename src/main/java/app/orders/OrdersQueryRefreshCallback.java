/*
 * Handles the reply to a pull-to-refresh of the orders query. Unlike OrdersQueryCallback, it
 * empties the list first, compares against the success string resource instead of OK, and shows
 * the raw reply when a failure has fewer than three fields.
 */
package app.orders;

import com.telnevio.phone.osama.app.OrdersOper.OrdersQueryActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

public final class OrdersQueryRefreshCallback implements getReqResult {

    public final OrdersQueryActivity activity;

    public OrdersQueryRefreshCallback(OrdersQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(String result) {
        // Show then dismiss leaves the progress dialog closed either way.
        activity.progressHud.show();
        activity.progressHud.dismiss();
        activity.refreshLayout.setRefreshing(false);

        String[] splitResult = result.split(activity.activity.getResources().getString(R.string.smstext_parser));
        // Views and items are cleared before the status check, so a failure or an empty success
        // leaves an empty list.
        activity.recyclerView.removeAllViews();
        activity.items.clear();
        if (!splitResult[0].toUpperCase().equals(activity.activity.getResources().getString(R.string.act_status_success)) && !splitResult[0].toUpperCase().equals("HOLD")) {
            if (splitResult.length >= 3) {
                AppUtils.showAlert(("(" + splitResult[1] + ")" + ": " + splitResult[2]), activity.activity.getResources().getString(R.string.act_fail), activity.activity);
            } else {
                AppUtils.showAlert(result, activity.activity.getResources().getString(R.string.act_fail), activity.activity);
            }
        } else if (splitResult.length > 1) {
            String _data = splitResult[1];

            OrdersQueryHandler handler = new OrdersQueryHandler(activity, _data);
            OrdersQueryThread thread = new OrdersQueryThread(handler);
            thread.start();
        }
    }

    @Override
    public void getErrorValue(String error) {
        // Errors close the dialog and spinner but leave the list as it was.
        activity.progressHud.dismiss();
        activity.refreshLayout.setRefreshing(false);
    }

}
