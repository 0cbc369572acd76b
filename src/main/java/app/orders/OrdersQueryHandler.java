/*
 * Turns the query data into activity.rows, one row per "::"-separated part, then sends message 0
 * to resultHandler, following the same steps as the order-details handler.
 */
package app.orders;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.OrdersOper.OrdersQueryActivity;

public final class OrdersQueryHandler extends Handler {

    public final OrdersQueryActivity activity;
    public final String data;

    public OrdersQueryHandler(OrdersQueryActivity activity, String _data) {
        super();
        this.activity = activity;
        data = _data;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.rows = null;
        // Empty data, or a split with no parts, leaves rows null and notifies nobody.
        if (!data.equals("")) {
            String[] subs = data.split("::");
            if (subs.length > 0) {
                activity.rows = new String[subs.length][8];
                int i = 0;
                for (String sub : subs) {
                    activity.rows[i] = TextUtil.splitRow(sub, "!!0", "!!");
                    i++;
                }
                activity.resultHandler.sendEmptyMessage(0);
            }
        }
    }
}
