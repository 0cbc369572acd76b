/*
 * A TimerTask that posts the AutoSlideTask to the Handler on every tick. The page change then runs
 * on the Handler's thread and not on the Timer's background thread.
 */
package app.callbacks;

import android.os.Handler;

import java.util.TimerTask;

public final class PostingTimerTask extends TimerTask {
    public final Handler handler;
    public final Runnable task;

    public PostingTimerTask(Handler handler, AutoSlideTask autoSlideTask) {
        this.handler = handler;
        this.task = autoSlideTask;
    }

    @Override
    public final void run() {
        this.handler.post(this.task);
    }
}
