/*
 * Bridges a java.util.Timer to a Handler: each timer tick posts the Runnable, so it runs on the
 * Handler's thread rather than the timer thread.
 */
package app.callbacks;

import android.os.Handler;

import java.util.TimerTask;

public final class HandlerTimerTask extends TimerTask {
    public final Handler h;
    public final Runnable task;
    public HandlerTimerTask(Handler h, Runnable task) {
        this .h = h;
        this .task = task;
    }

    @Override
    public final void run() {
        h.post(task);
    }
}
