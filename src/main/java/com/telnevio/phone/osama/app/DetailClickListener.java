package com.telnevio.phone.osama.app;

import android.view.View;

import app.accounts.ui.OperationItem;

/**
 * Details button of a payment row (OperAdapter type 22): hands the row to the adapter's listener
 * as a long click, which offers details, print and share.
 */
public final class DetailClickListener implements View.OnClickListener {

    public final OperAdapter adapter;
    public final OperationItem item;

    public DetailClickListener(OperAdapter adapter, OperationItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int position = adapter.items.indexOf(item);
        if (position >= 0) OperAdapter.listener.onItemLongClick(position);
    }
}
