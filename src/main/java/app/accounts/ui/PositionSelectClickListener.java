/*
 * Radio-style selection for a row: the tapped row's adapter position becomes the adapter's
 * checkedPosition, the static action listener is told, and a full rebind is queued.
 */
package app.accounts.ui;

import android.annotation.SuppressLint;
import android.view.View;

public final class PositionSelectClickListener implements View.OnClickListener {
    public final OperationsAdapter.OperationViewHolder viewHolder;
    public final OperationsAdapter owner;

    public PositionSelectClickListener(OperationsAdapter owner, OperationsAdapter.OperationViewHolder viewHolder) {
        this.owner = owner;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View anchorView) {
        OperationsAdapter.OperationViewHolder viewHolder = this.viewHolder;
        int position = viewHolder.getAdapterPosition();
        owner.checkedPosition = position;
        OperationsAdapter.actionListener.onItemClick(viewHolder.getAdapterPosition());
        // Posting to the radio button's queue runs notifyDataSetChanged after this click returns,
        // so every row rebinds against the new checkedPosition outside the click dispatch.
        viewHolder.currencyRadio.post(new Runnable() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public final void run() {
                owner.notifyDataSetChanged();
            }
        });
    }
}
