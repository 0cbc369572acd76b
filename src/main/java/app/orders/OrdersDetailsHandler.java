/*
 * Parses the order-details data into activity.rows when its message arrives, then signals the
 * activity's own handler to show them.
 */
package app.orders;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.OrdersOper.OrdersDetailsActivity;

public final class OrdersDetailsHandler extends Handler {

    public final OrdersDetailsActivity activity;
    public final String data;

    public OrdersDetailsHandler(OrdersDetailsActivity activity, String data) {
        super();
        this.activity = activity;
        this.data = data;
    }

    @Override
    @TargetApi(16)
    public void handleMessage(Message msg) {
        // rows is reset first, so empty data leaves it null and sends nothing; data of just "::"
        // splits to an empty array and also sends nothing.
        activity.rows = null;
        if (!data.equals("")) {
            String[] subs = data.split("::");
            if (subs.length > 0) {
                // Each allocated 8-slot row is replaced by what TextUtil.splitRow returns, so the row length
                // follows that result.
                activity.rows = new String[subs.length][8];
                int i = 0;
                for (String sub : subs) {
                    activity.rows[i] = TextUtil.splitRow(sub, "!!0", "!!");
                    i++;
                }
                // Sent only after every row is filled; the message carries what 0.
                activity.handler.sendEmptyMessage(0);
            }
        }
    }
}
