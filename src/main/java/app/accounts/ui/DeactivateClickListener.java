/*
 * Click handler that appends "#0" to the row's name, so a name "A7" gives "A7#0", and submits that
 * code through the adapter with type "2".
 */
package app.accounts.ui;

import android.view.View;

public final class DeactivateClickListener implements View.OnClickListener {
    public final OperationItem item;
    public final OperationsAdapter owner;

    public DeactivateClickListener(OperationsAdapter owner, OperationItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View anchorView) {
        String code = this.item.name + "#0";
        OperationsAdapter.submitOperation(this.owner, code, "2");
    }
}
