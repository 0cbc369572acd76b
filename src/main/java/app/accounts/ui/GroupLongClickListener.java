/*
 * Long-press menu for a group or currency row with two actions: delete the row, or reopen it in
 * AddCategoryDialog for editing. The row's date field selects the table: "1" means GroupsTable and
 * "2" means CurrenciesTable. Editing passes the old name and value through static fields on
 * AddCategoryDialog before starting it. After a delete, the static list refresh listener is told
 * to reload.
 */
package app.accounts.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.AccountsService.AddCategoryDialog;
import com.telnevio.phone.osama.app.AccountsService.NewAccountOperActivity;

public final class GroupLongClickListener implements View.OnLongClickListener {
    public final OperationItem item;
    public final OperationsAdapter owner;

    public GroupLongClickListener(OperationsAdapter owner, OperationItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View anchorView) {
        // onClick dispatches on the index: 0 deletes and 1 edits, so reordering this array changes
        // which action runs.
        String[] options = {"حذف", "تعديل"};
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
        builder.setTitle(item.amount);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (item.date.equals("1")) {
                        AppGlobals.dbHelper.deleteRow("GroupsTable", item.name);
                    } else if (item.date.equals("2")) {
                        AppGlobals.dbHelper.deleteRow("CurrenciesTable", item.name);
                    }
                    // The refresh runs even when date is neither "1" nor "2" and nothing was
                    // deleted.
                    NewAccountOperActivity.listRefreshListener.onOperationResult("");
                } else if (which == 1) {
                    try {
                        Intent intent = new Intent(owner.context, AddCategoryDialog.class);
                        // Mode 3 is used for a group row (date "1") and mode 4 for every other
                        // date value, so an unknown type opens with the currency row's mode.
                        if (item.date.equals("1")) {
                            AddCategoryDialog.mode = 3;
                        } else {
                            AddCategoryDialog.mode = 4;
                        }
                        // The statics are set before startActivity so that they hold this row's
                        // values when the dialog starts.
                        AddCategoryDialog.oldName = item.name;
                        AddCategoryDialog.oldValue = item.amount;
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        owner.context.startActivity(intent);
                    } catch (Exception e) {
                        Log.v("EXp12", e.getMessage());
                    }
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.TOP);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
