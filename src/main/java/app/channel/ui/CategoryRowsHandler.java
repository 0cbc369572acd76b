package app.channel.ui;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.ChannelSer.ChannelsCategoryActivity;

import java.lang.reflect.Array;

public final class CategoryRowsHandler extends Handler {
    public final ChannelsCategoryActivity activity;
    public final String data;

    public CategoryRowsHandler(ChannelsCategoryActivity activity, String str) {
        this.activity = activity;
        this.data = str;
    }

    // Splits the "::"-separated rows into the activity's table, then notifies its numbers handler.
    @Override
    public final void handleMessage(Message message) {
        // The table is cleared first, so an empty payload leaves it null and sends no
        // notification.
        this.activity.results = (String[][]) null;
        String str = this.data;
        if (str.equals("")) {
            return;
        }
        String[] split = str.split("::");
        if (split.length > 0) {
            // Each row starts with six slots, but the loop replaces every row with the array
            // returned by TextUtil.splitRow.
            this.activity.results = (String[][]) Array.newInstance(String.class, split.length, 6);
            int i = 0;
            for (String row : split) {
                this.activity.results[i] = TextUtil.splitRow(row, "!!0", "!!");
                i++;
            }
            this.activity.numbersHandler.sendEmptyMessage(0);
        }
    }
}
