/*
 * Starts a new AmountCalcThread for every completed edit of the cost field, passing the edited
 * text; the before-change and on-change callbacks do nothing.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.text.Editable;
import android.text.TextWatcher;

public final class AmountTextWatcher implements TextWatcher {
    public final AmountKeyListener keyListener;

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable editable) {
        // Each change starts its own thread, so fast typing can run several calculations at the
        // same time.
        new AmountCalcThread(this, editable).start();
    }

    public AmountTextWatcher(AmountKeyListener thiz) {
        super();
        keyListener = thiz;
    }
}
