/*
 * Click handler whose onClick ignores the tap and changes nothing.
 */
package com.telnevio.phone.osama.app;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}

}
