/*
 * Runs on its own thread, sleeps about one millisecond, then sends an empty message with what = 0
 * to the given Handler. The Handler processes that message on its own thread.
 */
package app.callbacks;

import android.os.Handler;

public final class DelayedMessageThread extends Thread {
    public final Handler handler;

    public DelayedMessageThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            // On interruption the stack trace is printed and the message is still sent.
            e.printStackTrace();
        }
        this.handler.sendEmptyMessage(0);
    }
}
