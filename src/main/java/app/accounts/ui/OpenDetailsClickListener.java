/*
 * Opens Custom_DetailsActivity for a row, filling the activity's static fields before starting it
 * in a new task.
 */
package app.accounts.ui;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.AccountsService.Custom_DetailsActivity;

public final class OpenDetailsClickListener implements View.OnClickListener {
    public final OperationItem item;
    public final OperationsAdapter owner;

    public OpenDetailsClickListener(OperationsAdapter owner, OperationItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View anchorView) {
        Intent intent = new Intent(owner.context, Custom_DetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // accountId receives userName, accountName receives userId and currencyName receives
        // userPhone exactly as written; keep these pairings if any field is renamed.
        Custom_DetailsActivity.accountId = this.item.userName;
        Custom_DetailsActivity.accountName = this.item.userId;
        Custom_DetailsActivity.currencyName = this.item.userPhone;
        owner.context.startActivity(intent);
    }
}
