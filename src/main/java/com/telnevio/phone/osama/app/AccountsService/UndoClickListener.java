/*
 * Click listener that shows a short "Undo Clicked" toast on the activity held by the
 * ActivityCallback it was given.
 */
package com.telnevio.phone.osama.app.AccountsService;

import android.view.View;
import android.widget.Toast;

public final class UndoClickListener implements View.OnClickListener {
    public final ActivityCallback holder;

    public UndoClickListener(ActivityCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(this.holder.activity,"Undo Clicked", Toast.LENGTH_SHORT).show();
    }
}
