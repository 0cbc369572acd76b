/*
 * Sends a single empty message to the activity's detailHandler from its own thread, so the refresh
 * itself runs on the handler's thread.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.OperDetailsActivity;

public final class OperDetailsRefreshThread extends Thread {
    public final OperDetailsActivity activity;

    @Override
    public final void run() {
        activity.detailHandler.sendEmptyMessage(0);
    }

    public OperDetailsRefreshThread(OperDetailsActivity operDetailsActivity) {
        activity = operDetailsActivity;
    }
}
