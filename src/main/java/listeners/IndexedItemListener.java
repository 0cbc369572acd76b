package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.AppGlobals;
import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

import com.telnevio.phone.osama.app.ChannelSer.GetChannelsActivity;
import com.telnevio.phone.osama.app.Reports.TotalPaymentActivity;

/**
 * Listener shared by screens; index picks the branch and target is cast to the screen it expects.
 * 5: pull-to-refresh of GetChannelsActivity (reloads the channels). 6: service spinner of
 * TotalPaymentActivity (the picked service id becomes the spinner tag).
 */
public final class IndexedItemListener implements SwipeRefreshLayout.OnRefreshListener, ValueCallback {
    public final int index;
    public final Object target;

    public IndexedItemListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onRefresh() {
        if (index == 5) {
            GetChannelsActivity activity = (GetChannelsActivity) target;
            activity.channelItems.clear();
            activity.loadChannels();
            // Offline the list comes from ChannelTable at once; online the reply stops the spinner.
            if (!AppGlobals.isNetworkAvailable(activity))
                activity.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public final void accept(Object value) {
        if (index == 6 && value instanceof TaggedText) {
            ((TotalPaymentActivity) target).serviceSpinner.setTag(((TaggedText) value).tag);
        }
    }
}
