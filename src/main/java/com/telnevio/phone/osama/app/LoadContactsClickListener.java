/*
 * Click handler whose onClick ignores the tap and does nothing.
 */
package com.telnevio.phone.osama.app;

import android.view.View;

public final class LoadContactsClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
