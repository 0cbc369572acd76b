/*
 * Click listener whose onClick does nothing, for views that need a listener but no action.
 */
package app.payment.handlers;

import android.view.View;

public final class BlankClickListener implements View.OnClickListener {
    public BlankClickListener() {
    }

    @Override
    public final void onClick(View v) {
        // no-op: empty click handler
    }
}
