/*
 * Copies a payment row's details to the clipboard as plain text and confirms with a short toast.
 */
package com.telnevio.phone.osama.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.accounts.ui.OperationItem;

/**
 * Copy button of a payment row (OperAdapter type 22): puts the operation's number, type,
 * subscriber, amount, state and date on the clipboard.
 */
public final class CopyClickListener implements View.OnClickListener {

    public final OperAdapter adapter;
    public final OperationItem item;

    public CopyClickListener(OperAdapter adapter, OperationItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Six fields, one per line, always in this order.
        String text = item.number + "\n" + item.operationType + "\n" + item.phone + "\n" + item.amount + "\n"
                + item.state + "\n" + item.date;
        ClipboardManager cm = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service, nothing is copied and no toast appears.
        if (cm == null) return;
        // "operation" is only the clip's label; the pasted text is the six lines.
        cm.setPrimaryClip(ClipData.newPlainText("operation", text));
        Toast.makeText(adapter.context, "تم نسخ بيانات العملية", Toast.LENGTH_SHORT).show();
    }
}
