package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.wifi_service.Wifi_PaymentActivity;

/**
 * Pull-to-refresh listener shared by several screens; type picks the branch and target is cast to
 * the screen that branch expects. Only type 5 (Wi-Fi networks) is used.
 */
public final class RefreshDispatcher implements SwipeRefreshLayout.OnRefreshListener {

    public final int type;
    public final Object target;

    public RefreshDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onRefresh() {
        switch (type) {
            case 5:
            default: {
                // Reloads the network list from nothing; the server reply stops the spinner.
                Wifi_PaymentActivity activity = (Wifi_PaymentActivity) target;
                activity.networkItems.clear();
                activity.showAllNetworks();
                // Offline the list comes from NwTable at once, with no reply to wait for.
                if (!AppGlobals.isNetworkAvailable(activity))
                    activity.refreshLayout.setRefreshing(false);
                break;
            }
        }
    }
}
