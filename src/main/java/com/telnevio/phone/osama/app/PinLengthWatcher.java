/*
 * Enables a button only while the watched text has at least eight characters.
 */
package com.telnevio.phone.osama.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

public final class PinLengthWatcher implements TextWatcher {

    public final Button button;

    public PinLengthWatcher(final Button button) {
        this.button = button;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // enable the button if the minimum password has been satisfied
        final int PIN_LENGTH = 8;
        // Checked on every change: 7 characters disable the button, 8 enable it, and deleting back
        // below 8 disables it again.
        this.button.setEnabled(s.length() >= PIN_LENGTH);
    }
}
