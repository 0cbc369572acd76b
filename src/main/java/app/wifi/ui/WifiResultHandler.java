/*
 * Parses a rows payload into WifiCardSelectView.rows and then signals the view's messageHandler.
 * It splits rows on "::" and splits each row into fields with TextUtil.splitRow.
 */
package app.wifi.ui;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.wifi_service.WifiCardSelectView;

public final class WifiResultHandler
        extends Handler {
    public final WifiCardSelectView activity;
    public final String payload;

    public WifiResultHandler(WifiCardSelectView activity, String payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    @TargetApi(value=16)
    public final void handleMessage(Message message) {
        // Reset first, so an empty payload, or one that splits into no rows, leaves null and sends
        // no message.
        this.activity.rows = null;
        String data = payload;
        if (!data.equals("")) {
            String[] rows = data.split("::");
            int count = rows.length;
            if(count > 0) {
                // One entry of six fields per row
                this.activity.rows = new String[count][6];
                int index = 0;
                for (String row : rows) {
                    this.activity.rows[index] = TextUtil.splitRow(row, "!!0", "!!");
                    ++index;
                }
                // Message 0 is sent only after every row has been stored.
                this.activity.messageHandler.sendEmptyMessage(0);
            }
        }
    }
}
