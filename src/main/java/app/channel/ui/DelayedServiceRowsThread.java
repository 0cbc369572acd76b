/*
 * Background thread that sleeps for about one millisecond and then sends an empty message 0 to a
 * ServiceRowsHandler, whose handleMessage runs on the Looper that handler is bound to.
 */
package app.channel.ui;

import android.os.Handler;

public final class DelayedServiceRowsThread extends Thread {
    public final Handler handler;

    public DelayedServiceRowsThread(ServiceRowsHandler serviceRowsHandler) {
        this.handler = serviceRowsHandler;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            // An interrupt is only logged; the message is still sent.
            e.printStackTrace();
        }
        this.handler.sendEmptyMessage(0);
    }
}
