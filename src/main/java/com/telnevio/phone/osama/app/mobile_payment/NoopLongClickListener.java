/*
 * Long-click listener that returns false, leaving the event unconsumed.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.view.View;

public final class NoopLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        return false;
    }
}
