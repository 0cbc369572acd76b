/*
 * Click handler that forwards a row's live adapter position to the adapter's static action
 * listener.
 */
package app.accounts.ui;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final OperationsAdapter.OperationViewHolder viewHolder;

    public ItemClickListener(OperationsAdapter.OperationViewHolder viewHolder, int position) {
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(android.view.View view) {
        int i = this.position;
        OperationsAdapter.OperationViewHolder viewHolder = this.viewHolder;
        int adapterPosition = viewHolder.getAdapterPosition();
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the row is detached or
        // being removed, so such clicks are dropped.
        if (adapterPosition < 0) {
            return;
        }
        // Both branches make the same call, so the stored position never changes the outcome; only
        // the live adapter position is reported.
        switch (i) {
            case 0:
                OperationsAdapter.actionListener.onItemClick(adapterPosition);
                break;
            default:
                OperationsAdapter.actionListener.onItemClick(adapterPosition);
                break;
        }
    }
}
