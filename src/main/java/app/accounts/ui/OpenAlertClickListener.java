/*
 * Click handler that starts Alert_DialogActivity from the adapter's context in a new task. It
 * carries no row data, so every row using it opens the same screen.
 */
package app.accounts.ui;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.OrdersOper.Alert_DialogActivity;

public final class OpenAlertClickListener implements View.OnClickListener {
    public final OperationsAdapter owner;

    public OpenAlertClickListener(OperationsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View anchorView) {
        OperationsAdapter operationsAdapter = this.owner;
        Intent intent = new Intent(operationsAdapter.context, Alert_DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        operationsAdapter.context.startActivity(intent);
    }
}
