/*
 * Holds the transaction, token and category values for one YMDialog, and attaches an
 * AmountTextWatcher to its cost field the first time a key event reaches that field.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.view.KeyEvent;
import android.view.View;

public final class AmountKeyListener implements View.OnKeyListener {
    public final String categoryId;
    public final YMDialog dialog;
    public final String transId;
    public final String isDefault;
    public final String userToken;
    public final String operatorToken;
    private boolean watcherAdded;

    public AmountKeyListener(YMDialog dialog, String transId, String isDefault, String userToken, String operatorToken, String categoryId) {
        this.dialog = dialog;
        this.transId = transId;
        this.isDefault = isDefault;
        this.userToken = userToken;
        this.operatorToken = operatorToken;
        this.categoryId = categoryId;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // The flag keeps a single watcher. Until the first key press, text set in code, such as
        // the cost from the intent message, starts no recalculation.
        if (!watcherAdded) {
            dialog.costInput.addTextChangedListener(new AmountTextWatcher(this));
            watcherAdded = true;
        }
        // Returning false lets the key be handled normally, so typing still edits the field.
        return false;
    }

}
