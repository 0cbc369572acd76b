/*
 * When DelayedHandlerThread's message arrives, parses the network rows payload from
 * PaymentResponseCallback into Wifi_PaymentActivity.networkList. It then sends message 0 to the
 * activity's networkHandler. Rows are split on "::", and TextUtil.splitRow splits each row into
 * fields.
 */
package app.wifi.ui;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.wifi_service.Wifi_PaymentActivity;

public final class WifiListHandler
        extends Handler {
    public final Wifi_PaymentActivity activity;
    public final String payload;

    public WifiListHandler(Wifi_PaymentActivity activity, String payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void handleMessage(Message message) {
        // Reset first, so an empty payload, or one that splits into no rows, leaves null and sends
        // nothing.
        this.activity.networkList = null;
        String data = payload;
        if (!data.equals("")) {
            // "r1::r2" gives two rows, stored at indexes 0 and 1.
            String[] rows = data.split("::");
            if (rows.length > 0) {
                // One entry of six fields per row
                this.activity.networkList = new String[rows.length][6];
                int index = 0;
                for (String row : rows) {
                    this.activity.networkList[index] = TextUtil.splitRow(row, "!!0", "!!");
                    index++;
                }

                // The activity is signalled only after every row is stored.
                this.activity.networkHandler.sendEmptyMessage(0);
            }
        }

    }
}
