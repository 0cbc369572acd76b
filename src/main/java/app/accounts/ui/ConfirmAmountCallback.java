/*
 * Answers the confirmation shown when a transfer's entered confirmation amount differs from the
 * expected amount: a yes runs the stored operation, a no returns the user to the amount field.
 */
package app.accounts.ui;

import android.widget.EditText;

import dialogs.ConfirmCallback;
import dialogs.DialogHelper;

public final class ConfirmAmountCallback implements ConfirmCallback {
    public final EditText amountField;
    public final OperationsAdapter owner;
    /**
     * When created by SubmitTransferClickListener this holds the full '#'-separated operation
     * code, not just a number.
     */
    public final String transferNumber;

    public ConfirmAmountCallback(OperationsAdapter owner, String transferNumber, EditText amountField) {
        this.owner = owner;
        this.transferNumber = transferNumber;
        this.amountField = amountField;
    }

    @Override
    public final void onResult(boolean confirmed) {
        if (confirmed) {
            this.owner.executeManualOperation(this.transferNumber, "1");
        } else {
            this.amountField.setFocusable(true);
            DialogHelper.dismiss();
        }
    }
}
