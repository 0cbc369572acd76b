/*
 * Handles a pick in a dialog list on ChannelsCategoryActivity. The chosen index fills cstmrName
 * from labels and cstmrSubsNum from the activity's channelIds at the same position, so both lists
 * must line up with the dialog's items.
 */
package app.channel.ui;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.ChannelSer.ChannelsCategoryActivity;

import java.util.ArrayList;
import java.util.List;

public final class CurrencyPickListener implements DialogInterface.OnClickListener {
    public final ChannelsCategoryActivity activity;
    public final List<String> labels;

    public CurrencyPickListener(ChannelsCategoryActivity activity, ArrayList arrayList) {
        this.activity = activity;
        this.labels = arrayList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.cstmrName.setText(this.labels.get(i));
        // An index beyond either list throws IndexOutOfBoundsException.
        activity.cstmrSubsNum.setText((CharSequence) activity.channelIds.get(i));
    }
}
