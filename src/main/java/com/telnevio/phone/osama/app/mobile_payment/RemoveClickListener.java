/*
 * Forwards a tap on an offer's remove button to the static OffersAdapter.actionListener, with the
 * holder's position read at tap time and the adapter's category.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.view.View;

public final class RemoveClickListener implements View.OnClickListener {
    public final OffersAdapter adapter;
    public final OffersAdapter.OfferViewHolder holder;

    public RemoveClickListener(OffersAdapter adapter, OffersAdapter.OfferViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // A negative value means the holder has no adapter position, so the tap is skipped.
        if (position < 0) {
            return;
        }
        OffersAdapter.actionListener.onRemoveClick(position,adapter.category);
    }
}
