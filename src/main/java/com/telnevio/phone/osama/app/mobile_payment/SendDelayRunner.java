/*
 * On its worker thread it sleeps 1 ms, then posts a PostedSendTask to the captured Handler, so
 * validation and the balance request run on that Handler's thread.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.os.Handler;

public final class SendDelayRunner implements Runnable {
    public final BaseNetPay owner;
    public final Handler handler;

    public SendDelayRunner(final BaseNetPay pay, final Handler handler) {
        this.owner = pay;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        final PostedSendTask postedSendTask = new PostedSendTask(this);
        this.handler.post(postedSendTask);
    }
}
