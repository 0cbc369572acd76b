/*
 * A text watcher whose three callbacks are all empty, so attaching it to a field changes nothing
 * about typing or edits.
 */
package com.telnevio.phone.osama.app;

import android.text.Editable;
import android.text.TextWatcher;

public final class PasswordChangeWatcher implements TextWatcher {


	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void afterTextChanged(Editable s) {

	}

}
