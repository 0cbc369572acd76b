package app.wifi.ui;

import android.os.Handler;

// Sleeps briefly, then posts an empty message to the given handler.
public final class DelayedMessageThread extends Thread {

    public final Handler handler;

    public DelayedMessageThread(WifiResultHandler h) {
        super();
        this.handler = h;
    }

    @Override
    public void run() {
        // Waits 1 ms off the main thread. An interrupt only prints the trace, and message 0 is
        // still sent.
        int delayMs = 1;
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
        handler.sendEmptyMessage(0);
    }
}
