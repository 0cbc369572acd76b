/*
 * Pauses 500 ms on its own thread, then posts an empty message to its NotificationOpener, which
 * reads the notifications and opens the screen.
 */
package app.callbacks;

import android.os.Handler;

public final class NotificationOpenerThread extends Thread {
    public final Handler handler;

    @Override
    public final void run() {
        try {
            // An interrupted sleep is ignored and the message is still posted.
            Thread.sleep(500);
        } catch (Exception e) {
        }
        handler.sendEmptyMessage(0);
    }

    public NotificationOpenerThread(NotificationOpener notificationOpener) {
        handler = notificationOpener;
    }
}
