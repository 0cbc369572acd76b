/*
 * Click handler that appends "#1" to the row's name, so a name "A7" gives "A7#1", and submits that
 * code through the adapter with type "1".
 */
package app.accounts.ui;

import android.view.View;

public final class ActivateClickListener implements View.OnClickListener {
    public final OperationItem item;
    public final OperationsAdapter owner;

    public ActivateClickListener(OperationsAdapter owner, OperationItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View anchorView) {
        String code = this.item.name + "#1";
        OperationsAdapter.submitOperation(this.owner, code, "1");
    }
}
