/*
 * A click listener whose onClick ignores every click.
 */
package com.telnevio.phone.osama.app.AccountsService;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
