/*
 * When its message arrives, parses a text payload of category rows into Get_Cat_Activity.rows and
 * then signals the activity's own handler to use them. Rows are separated by "::", and
 * TextUtil.splitRow splits each row into fields. DelayedCatHandlerThread sends the message that
 * triggers this.
 */
package app.wifi.ui;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.wifi_service.Get_Cat_Activity;

public final class CatResultHandler
        extends Handler {
    public final Get_Cat_Activity activity;
    public final String payload;

    public CatResultHandler(Get_Cat_Activity get_Cat_Activity, String string) {
        this.activity = get_Cat_Activity;
        this.payload = string;
    }

    @Override
    public final void handleMessage(Message message) {
        // Cleared first, so an empty payload leaves the activity with null rows and sends no
        // follow-up message.
        this.activity.rows = null;
        String data = payload;
        if (!data.equals("")) {
            // "a::b::c" yields three rows. split drops trailing empty strings, so "a::b::" yields
            // two, and a payload of only "::" yields none and is treated like an empty one.
            String[] rows = data.split("::");
            if (rows.length > 0) {
                // One entry of six fields per row
                this.activity.rows = new String[rows.length][6];
                int count = rows.length;
                int position = 0;
                int index = 0;
                while (position < count) {
                    String row = rows[position];
                    // index and position always advance together, so row i is stored in slot i.
                    this.activity.rows[index] = TextUtil.splitRow(row, "!!0", "!!");
                    ++index;
                    ++position;
                }
                // Message 0 goes to the activity's handler only after every row is stored.
                this.activity.handler.sendEmptyMessage(0);
            }
        }
    }
}
