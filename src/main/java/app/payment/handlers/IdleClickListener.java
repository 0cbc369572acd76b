/*
 * Click listener that ignores every click, since onClick has an empty body.
 */
package app.payment.handlers;

import android.view.View;

public final class IdleClickListener implements View.OnClickListener {
	
	public IdleClickListener() {
	}
	
	@Override
	public final void onClick(View v) {
		// no-op
	}
}
