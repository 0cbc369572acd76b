/*
 * Binds an adapter, a row item and that row's view holder to the alert dialog's reject target. The
 * shown code only stores these three references and adds no behaviour of its own.
 */
package app.accounts.ui;

import com.telnevio.phone.osama.app.OrdersOper.Alert_DialogActivity;

public final class AlertActionListener implements Alert_DialogActivity.RejectTarget {
    public final OperationItem item;
    public final OperationsAdapter owner;
    public final OperationsAdapter.OperationViewHolder viewHolder;

    public AlertActionListener(OperationsAdapter owner, OperationItem item, OperationsAdapter.OperationViewHolder viewHolder) {
        this.owner = owner;
        this.item = item;
        this.viewHolder = viewHolder;
    }
}
