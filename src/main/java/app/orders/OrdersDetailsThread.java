/*
 * Sleeps one millisecond, prints any interruption, then sends message 0 so handleMessage runs on
 * the handler's Looper thread.
 */
package app.orders;

import android.os.Handler;

public final class OrdersDetailsThread extends Thread {

    public final Handler handler;

    public OrdersDetailsThread(OrdersDetailsHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(0);
    }

}
