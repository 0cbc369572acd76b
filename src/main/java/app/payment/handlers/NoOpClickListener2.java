/*
 * Click listener with an empty onClick, so taps on its view trigger nothing.
 */
package app.payment.handlers;

import android.view.View;

public final class NoOpClickListener2 implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
