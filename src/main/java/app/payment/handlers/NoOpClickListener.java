/*
 * Click listener that ignores every click on its view.
 */
package app.payment.handlers;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
    }
}
