/*
 * Forwards a tap on a row to the static action listener with the row's current adapter position.
 * It does nothing when that position is -1, as it is for a row no longer bound.
 */
package app.accounts.ui;

import android.view.View;

public final class RefreshOnClickListener implements View.OnClickListener {
    public final OperationsAdapter.OperationViewHolder viewHolder;

    public RefreshOnClickListener(OperationsAdapter.OperationViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View anchorView) {
        int position = this.viewHolder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        OperationsAdapter.actionListener.onItemClick(position);
    }
}
