/*
 * Thread that only posts an empty message with code 0 to a NotificationHandler, which then runs
 * the notification fetch on its own thread.
 */
package app.callbacks;

import android.os.Handler;

public final class HandlerPingThread extends Thread {

    public final Handler handler;

    public HandlerPingThread(NotificationHandler handler) {

        super();
        this.handler = handler;
    }

    @Override
    public final void run() {

        // Ping notification handler
        handler.sendEmptyMessage(0);
    }
}
