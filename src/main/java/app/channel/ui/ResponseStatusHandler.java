/*
 * Handles a reply on ChannelsCategoryActivity by splitting it on "#" rather than the resource
 * separator used by the other handlers. It always shows the name and card panels. When the status
 * is OK or HOLD and the second field is neither empty nor "0", it hands that field to
 * CategoryRowsHandler through PingHandlerThread, which fills the activity's results table.
 */
package app.channel.ui;

import android.text.InputType;
import android.view.View;

import com.telnevio.phone.osama.app.ChannelSer.ChannelsCategoryActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

public final class ResponseStatusHandler implements getReqResult {
    public final ChannelsCategoryActivity activity;

    public ResponseStatusHandler(ChannelsCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getErrorValue(String str) {}

    @Override
    public final void getValue(String str) {
        String[] split = str.split("#");
        // Both panels show for every reply.
        activity.cstmrNameLay.setVisibility(View.VISIBLE);
        activity.cardLayout.setVisibility(View.VISIBLE);
        // For any status but OK or HOLD, the id field becomes editable plain text
        // and nothing more happens.
        if (!split[0].toUpperCase().equals("OK") && !split[0].toUpperCase().equals("HOLD")) {
            activity.cstmrSubsNum.setInputType(InputType.TYPE_CLASS_TEXT);
            activity.cstmrSubsNum.setFocusable(true);
            return;
        }
        // A payload of "0" is treated like an empty one and leaves the results table as it was.
        if (split.length < 2 || split[1].equals("") || split[1].equals("0")) {
            return;
        }
        String rows = split[1];
        // The handler binds to the Looper of the thread calling getValue, and PingHandlerThread's
        // message makes it parse the rows there.
        CategoryRowsHandler categoryRowsHandler = new CategoryRowsHandler(activity, rows);
        new PingHandlerThread(categoryRowsHandler).start();
    }
}
