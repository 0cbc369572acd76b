/*
 * A worker thread that waits 1 ms and then sends message 0 to a CatResultHandler. The parsing in
 * that handler's handleMessage therefore runs on the thread whose looper owns the handler, not on
 * this worker.
 */
package app.wifi.ui;

import android.os.Handler;

public final class DelayedCatHandlerThread
        extends Thread {
    public final Handler handler;

    public DelayedCatHandlerThread(CatResultHandler handler) {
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
