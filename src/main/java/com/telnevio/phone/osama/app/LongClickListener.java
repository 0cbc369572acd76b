package com.telnevio.phone.osama.app;

import android.view.View;

/**
 * Long click on an operation row's phone number (OperAdapter type 1): hands the row to the
 * adapter's listener.
 */
public final class LongClickListener implements View.OnLongClickListener {

    public final OperAdapter adapter;
    public final OperAdapter.OperViewHolder holder;

    public LongClickListener(OperAdapter adapter, OperAdapter.OperViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return false;
        }
        OperAdapter.listener.onItemLongClick(position);
        return true;
    }
}
