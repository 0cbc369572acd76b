/*
 * A worker thread that waits 1 ms and then sends message 0 to a WifiListHandler. The row parsing
 * therefore runs on the handler's looper thread, not on this worker.
 */
package app.wifi.ui;

import android.os.Handler;

public final class DelayedHandlerThread
        extends Thread {
    public final Handler handler;

    public DelayedHandlerThread(WifiListHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException interruptedException) {
            // An interrupt is only logged, and the message is still sent.
            interruptedException.printStackTrace();
        }
        this.handler.sendEmptyMessage(0);
    }
}
