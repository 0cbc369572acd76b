/*
 * Background thread that sleeps 1 ms and then sends empty message 0 to the given
 * BalancesParseHandler, whose handleMessage then runs on the looper that handler is bound to.
 */
package app.ui;

import android.os.Handler;

public final class DelayedMessageThread extends Thread {

    public final Handler handler;

    public DelayedMessageThread(BalancesParseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            // An interrupt is only printed; the message is still sent.
            e.printStackTrace();
        }
        handler.sendEmptyMessage(0);
    }
}
