/*
 * Waits half a second on its own thread, then sends an empty message, so NotificationLoader's work
 * runs on that handler's thread.
 */
package app.callbacks;

import android.os.Handler;

public final class NotificationLoaderThread  extends Thread {
      public final Handler handler;
      @Override
      public final void run() {
             try {
                    // An interrupted sleep is ignored and the message is still sent.
                    Thread.sleep(500);
             }
             catch (Exception e) {
             }
             handler.sendEmptyMessage(0);
      }

    public NotificationLoaderThread(NotificationLoader notificationLoader) {
        handler = notificationLoader;
    }
}
