package app.channel.ui;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.ChannelSer.GetChannelsActivity;

import java.lang.reflect.Array;

public final class ServiceRowsHandler extends Handler {

    public final GetChannelsActivity activity;
    public final String data;

    public ServiceRowsHandler(GetChannelsActivity getChannelsActivity, String str) {
        this.activity = getChannelsActivity;
        this.data = str;
    }

    // Splits the "::"-separated rows into the activity's channel table, then notifies its rows handler.
    @Override
    @TargetApi(16)
    public final void handleMessage(Message message) {
        // The table is cleared first, so an empty payload leaves it null and rowsHandler is never
        // notified.
        this.activity.channelRows = (String[][]) null;
        String str = this.data;
        if (str.equals("")) {
            return;
        }
        String[] split = str.split("::");
        if (split.length > 0) {
            // Each row starts with six slots, but the loop replaces every row with the array
            // returned by TextUtil.splitRow.
            this.activity.channelRows = (String[][]) Array.newInstance(String.class, split.length, 6);
            int i = 0;
            for (String row : split) {
                this.activity.channelRows[i] = TextUtil.splitRow(row, "!!0", "!!");
                i++;
            }
            this.activity.channelHandler.sendEmptyMessage(0);
        }
    }
}
