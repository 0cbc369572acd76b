package app.channel.ui;

import android.os.Handler;

/**
 * Sends one empty message to the given handler from its own background thread, so the handler's
 * parsing runs on the handler's thread.
 */
public final class PingHandlerThread extends Thread {
    public final Handler handler;

    public PingHandlerThread(CategoryRowsHandler categoryRowsHandler) {
        this.handler = categoryRowsHandler;
    }

    // Wakes the handler from a background thread after a short pause.
    @Override
    public final void run() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The message is still sent when the sleep is interrupted.
        this.handler.sendEmptyMessage(0);
    }
}
