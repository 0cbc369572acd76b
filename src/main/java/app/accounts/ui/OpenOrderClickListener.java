/*
 * Opens OrdersDetailsActivity for an order row. The title is passed through a static field and the
 * order id as the "OrTransOID" extra.
 */
package app.accounts.ui;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.OrdersOper.OrdersDetailsActivity;

public final class OpenOrderClickListener implements View.OnClickListener {
    public final OperationItem item;
    public final OperationsAdapter owner;

    public OpenOrderClickListener(OperationsAdapter owner, OperationItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View anchorView) {
        OrdersDetailsActivity.title = item.title;
        Intent intent = new Intent(owner.context, OrdersDetailsActivity.class);
        intent.putExtra("OrTransOID", item.oid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
        // After the start, the static selection callback always receives 1, not this row's
        // position, whichever order was tapped.
        OperationsAdapter.selectionCallback.onSelected(1);
    }
}
