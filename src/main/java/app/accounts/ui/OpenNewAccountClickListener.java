/*
 * Opens NewAccountOperActivity preloaded with the row. The item name goes to prefillName and its
 * details to selectedAccountGuid, both static fields set before startActivity.
 */
package app.accounts.ui;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.AccountsService.NewAccountOperActivity;

public final class OpenNewAccountClickListener implements View.OnClickListener {
    public final OperationItem item;
    public final OperationsAdapter owner;

    public OpenNewAccountClickListener(OperationsAdapter owner, OperationItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View anchorView) {
        Intent intent = new Intent(owner.context, NewAccountOperActivity.class);
        NewAccountOperActivity.prefillName = this.item.name;
        NewAccountOperActivity.selectedAccountGuid = this.item.details;
        // On a fresh intent addFlags has the same effect as setFlags; the flag is needed because
        // the adapter context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
    }
}
