/*
 * Thread that posts an empty message with code 0 to the NotificationActivity's messageHandler,
 * handing the work to that handler's thread.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.NotificationActivity;

public final class NotificationPollThread extends Thread {

    public final NotificationActivity activity;

    public NotificationPollThread(NotificationActivity activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void run() {

        activity.messageHandler.sendEmptyMessage(0);
    }
}
