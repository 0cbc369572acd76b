/*
 * Recomputes the payment total off the UI thread after the cost field changes: it waits two
 * seconds, then asks SmsSender.calculate for a result pair whose second element is shown in the
 * dialog. It reads transaction and token values through the watcher's AmountKeyListener, and
 * YMDialog's static pricingOption and settings, so YMDialog.onCreate must have set those first.
 * The text to show is handed over in the dialog's resultText field and posted to amountView as an
 * UpdateTotalRunnable.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.text.Editable;
import android.util.Log;

import app.payment.handlers.SmsSender;

import com.telnevio.phone.osama.app.BaseActivity;

public final class AmountCalcThread extends Thread {
    public final Editable text;
    public final AmountTextWatcher watcher;

    @Override
    public final void run() {
        // Only the pricing-option 1 path assigns this; the other path returns before it is read.
        boolean isDirect;
        String costText = "";
        String value = null;
        try {
            // The Editable is read only after this pause, so the text checked and priced is what
            // the field holds once typing has had time to settle.
            Thread.sleep(2000L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        // Empty or one-character input is skipped: "5" starts no calculation, "50" does.
        if (text.toString().length() <= 1) {
            return;
        }

        try {
            // With pricing option 1, only transaction 81 takes the quantity-times-price path
            // below; any other option prices the typed cost directly and stops here.
            if (YMDialog.pricingOption.equals("1")) {
                isDirect = watcher.keyListener.transId.equals("81");
            } else {
                SmsSender.autoPricing = false;
                watcher.keyListener.dialog.responseParts = SmsSender.calculate(BaseActivity.appContext, watcher.keyListener.transId, String.valueOf(watcher.keyListener.isDefault), watcher.keyListener.dialog.costInput.getText().toString(), watcher.keyListener.userToken, watcher.keyListener.operatorToken, watcher.keyListener.categoryId);
                value = watcher.keyListener.dialog.responseParts[0];
                watcher.keyListener.dialog.resultText = watcher.keyListener.dialog.responseParts[1];
                // Views may only be changed on the UI thread, so the update is posted to
                // amountView rather than set from this thread.
                watcher.keyListener.dialog.amountView.post(new UpdateTotalRunnable(this));
                return;
            }
        } catch (Exception ex) {
            Log.v("EXX", String.valueOf(ex.getMessage()));
            return;
        }

        try {
            if (isDirect || watcher.keyListener.transId.equals("72")) {
                SmsSender.autoPricing = false;
                if (watcher.keyListener.transId.equals("81")) {
                    costText = YMDialog.settings.getSetting("MTNSellPriceOpenUnits", "1.195");
                } else if (watcher.keyListener.transId.equals("72")) {
                    costText = YMDialog.settings.getSetting("SabaFoneSellPrice", "12");
                }
                // Example: input "10" with the fallback price "12" for transaction 72 gives
                // newAmount "120.0", which is also stored in SmsSender.amount before calculate
                // runs.
                String newAmount = String.valueOf(Double.parseDouble(text.toString()) * Double.parseDouble(costText));
                SmsSender.amount = Double.parseDouble(newAmount);
                watcher.keyListener.dialog.responseParts = SmsSender.calculate(BaseActivity.appContext, watcher.keyListener.transId, String.valueOf(watcher.keyListener.isDefault), newAmount, watcher.keyListener.userToken, watcher.keyListener.operatorToken, watcher.keyListener.categoryId);
                watcher.keyListener.dialog.resultText = watcher.keyListener.dialog.responseParts[1];
                watcher.keyListener.dialog.amountView.post(new UpdateTotalRunnable(this));
            } else {
                // Every other transaction passes the cost field's text unchanged.
                watcher.keyListener.dialog.responseParts = SmsSender.calculate(BaseActivity.appContext, watcher.keyListener.transId, String.valueOf(watcher.keyListener.isDefault), watcher.keyListener.dialog.costInput.getText().toString(), watcher.keyListener.userToken, watcher.keyListener.operatorToken, watcher.keyListener.categoryId);
                value = watcher.keyListener.dialog.responseParts[0];
                watcher.keyListener.dialog.resultText = watcher.keyListener.dialog.responseParts[1];
                watcher.keyListener.dialog.amountView.post(new UpdateTotalRunnable(this));
            }
        } catch (Exception ex) {
            Log.v("EXX", String.valueOf(ex.getMessage()));
        }
    }

    public AmountCalcThread(AmountTextWatcher thiz, Editable editable) {
        super();
        this.watcher = thiz;
        this.text = editable;
    }
}
