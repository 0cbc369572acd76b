/*
 * Worker-thread Runnable that sleeps 1 ms, then posts a QueryTask built from this poster's
 * activity to the stored Handler, so the query runs on that Handler's thread.
 */
package com.telnevio.phone.osama.app;

import android.os.Handler;

public final class DelayedPoster implements Runnable {
    public final OperationAppActivity activity;

    public final Handler handler;

    public DelayedPoster(OperationAppActivity act, Handler handler) {
        this.activity = act;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Runnable task = new QueryTask(this);
        handler.post(task);
    }
}
