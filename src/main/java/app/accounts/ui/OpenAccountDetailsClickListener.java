/*
 * Opens Custom_DetailsActivity for the row. The item's details become the account id and its name
 * the account name, both written to static fields before the activity starts.
 */
package app.accounts.ui;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.AccountsService.Custom_DetailsActivity;

public final class OpenAccountDetailsClickListener implements View.OnClickListener {
    public final OperationItem item;
    public final OperationsAdapter owner;

    public OpenAccountDetailsClickListener(OperationsAdapter owner, OperationItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View anchorView) {
        Intent intent = new Intent(owner.context, Custom_DetailsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's context is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Custom_DetailsActivity.accountId = this.item.details;
        Custom_DetailsActivity.accountName = this.item.name;
        owner.context.startActivity(intent);
    }
}
