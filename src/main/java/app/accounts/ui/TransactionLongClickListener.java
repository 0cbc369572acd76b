/*
 * Long-press menu for a transaction row. It offers delete and edit, plus a third entry when the
 * item type is "2". Delete removes the row from TransctionsTable by transGuid and refreshes the
 * list; edit opens UpdatInfoDialog with the row's fields as extras; the third entry shows a
 * balance message in an info dialog. After the menu is shown, the row's position is also reported
 * to the adapter's long-click listener.
 */
package app.accounts.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.AccountsService.Custom_DetailsActivity;
import com.telnevio.phone.osama.app.AccountsService.NewAccountOperActivity;
import com.telnevio.phone.osama.app.AccountsService.UpdatInfoDialog;

public final class TransactionLongClickListener implements View.OnLongClickListener {
    public final OperationItem item;
    public final OperationsAdapter owner;
    public final OperationsAdapter.OperationViewHolder viewHolder;

    public TransactionLongClickListener(OperationsAdapter owner, OperationItem item, OperationsAdapter.OperationViewHolder viewHolder) {
        this.owner = owner;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View anchorView) {
        // Menu indices are fixed: 0 deletes, 1 edits and 2 shows the balance message, so index 2
        // can only be chosen when type is "2".
        String[] options = this.item.type.equals("2")
                ? new String[]{"حذف", "تعديل", "مشاركة"}
                : new String[]{"حذف", "تعديل"};
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
        builder.setTitle(item.name);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    try {
                        AppGlobals.dbHelper.deleteRow("TransctionsTable", item.transGuid);
                    } catch (Exception e) {
                        // a failed delete is ignored; the list is refreshed anyway
                    }
                    // The account GUID is passed to the refresh listener, unlike the group menu,
                    // which passes an empty string.
                    NewAccountOperActivity.listRefreshListener.onOperationResult(item.accountGuid);
                    return;
                }
                if (which != 1) {
                    if (which == 2) {
                        // The account name for the dialog title is looked up by GUID, and the
                        // message puts the amount after fixed text and the details on a new line.
                        String accName = AppGlobals.dbHelper.getAccountNameById(item.accountGuid);
                        StringBuilder msg = new StringBuilder("عليكم رصيد وقدرة: ");
                        msg.append(item.amount).append("\nوذلك مقابل: ").append(item.details);
                        Custom_DetailsActivity.showInfoDialog(accName, msg.toString(), owner.context);
                        return;
                    }
                    return;
                }
                Intent intent = new Intent(owner.context, UpdatInfoDialog.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("CusName", item.name);
                intent.putExtra("CusAmount", item.amount);
                intent.putExtra("CusDate", item.date);
                intent.putExtra("CusCurrency", item.currency);
                intent.putExtra("CusDetails", item.details);
                // CusIcon and AccTransType both carry item.type.
                intent.putExtra("CusIcon", item.type);
                intent.putExtra("AccGUID", item.accountGuid);
                intent.putExtra("AccTransType", item.type);
                intent.putExtra("TransGUID", item.transGuid);
                owner.context.startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The menu opens at the top of the screen.
        dialog.getWindow().setGravity(Gravity.TOP);

        // The long-click callback runs after the menu opens, and only for a live position.
        int position = this.viewHolder.getAdapterPosition();
        if (position < 0) {
            // The menu is already shown, so the long press is still consumed.
            return true;
        }
        OperationsAdapter.actionListener.onItemLongClick(position);

        return true;
    }
}
