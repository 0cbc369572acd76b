/*
 * Thread that posts an empty message with code 0 to a NotificationActivityAction's messageHandler,
 * so the handling runs on that handler's thread rather than on this one.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.NotificationActivityAction;

public final class NotificationActionThread extends Thread {

    public final NotificationActivityAction activity;

    public NotificationActionThread(NotificationActivityAction activity) {

        super();
        this.activity = activity;
    }

    @Override
    public final void run() {

        // Ping notification handler.
        activity.messageHandler.sendEmptyMessage(0);
    }
}
