/*
 * Click listener whose onClick does nothing, giving a view an empty handler.
 */
package com.telnevio.phone.osama.app.AccountsService;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {}
}
