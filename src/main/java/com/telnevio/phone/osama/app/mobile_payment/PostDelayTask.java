/*
 * Runs on a worker thread started by BasePayment.startCheck and keeps the BasePayment, Handler,
 * transaction code and check mode that PhoneQueryTask reads.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.os.Handler;

// Waits 1 ms, then posts a PhoneQueryTask to the handler.
final class PostDelayTask implements Runnable {
    final BasePayment payment;
    final Handler handler;
    final String code;
    final String mode;

    PostDelayTask(BasePayment payment, Handler handler, String code, String mode) {
        this.payment = payment;
        this.handler = handler;
        this.code = code;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Posting makes PhoneQueryTask run on the Handler's thread, not on this worker.
        handler.post(new PhoneQueryTask(this));
    }
}
