/*
 * Selection handler that stores the tapped row's adapter position as the adapter's
 * selectedPosition, tells the static action listener, and queues a full rebind.
 */
package app.accounts.ui;

import android.annotation.SuppressLint;
import android.view.View;

public final class TypeSelectClickListener implements View.OnClickListener {
    public final OperationsAdapter.OperationViewHolder viewHolder;
    public final OperationsAdapter owner;

    public TypeSelectClickListener(OperationsAdapter owner, OperationsAdapter.OperationViewHolder viewHolder) {
        this.owner = owner;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View anchorView) {
        OperationsAdapter.OperationViewHolder viewHolder = this.viewHolder;
        int position = viewHolder.getAdapterPosition();
        owner.selectedPosition = position;
        OperationsAdapter.actionListener.onItemClick(viewHolder.getAdapterPosition());
        // Posting through the rod button runs notifyDataSetChanged after this click returns, so
        // all rows rebind with the new selectedPosition outside the click dispatch.
        viewHolder.rodButton.post(new Runnable() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public final void run() {
                owner.notifyDataSetChanged();
            }
        });
    }
}
