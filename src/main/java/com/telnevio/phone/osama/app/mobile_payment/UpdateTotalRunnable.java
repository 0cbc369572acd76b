/*
 * Runs on the UI thread after AmountCalcThread posts it, and copies the dialog's resultText into
 * amountView.
 */
package com.telnevio.phone.osama.app.mobile_payment;

public final class UpdateTotalRunnable implements Runnable {
    public final AmountCalcThread calc;

    @Override
    public final void run() {
        try {
            calc.watcher.keyListener.dialog.amountView.setText(calc.watcher.keyListener.dialog.resultText);
        } catch (Exception ex) {}
    }

    public UpdateTotalRunnable(AmountCalcThread thiz) {
        super();
        calc = thiz;
    }
}
