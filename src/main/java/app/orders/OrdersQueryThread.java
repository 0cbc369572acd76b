/*
 * Waits one millisecond on its own thread, then sends message 0 so OrdersQueryHandler parses on
 * its Looper thread.
 */
package app.orders;

import android.os.Handler;

public final class OrdersQueryThread extends Thread {

    public final Handler handler;

    public OrdersQueryThread(OrdersQueryHandler handler) {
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
