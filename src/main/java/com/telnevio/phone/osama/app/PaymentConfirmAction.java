/*
 * Runs after a payment completes and records it in the local database, but only when the dialog's
 * lent option is checked. It first creates a local account if none was selected, then inserts a
 * nine-field operation row tied to that account.
 */
package com.telnevio.phone.osama.app;

import android.widget.Toast;

import app.callbacks.AppGlobals;

import app.payment.handlers.PaymentCallback;

import com.telnevio.phone.osama.app.web.Crypto;

import data.DataHelper;

public final class PaymentConfirmAction implements PaymentCallback {
    public final SendButtonListener owner;

    public PaymentConfirmAction(SendButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        Payment_Dialog dialog = this.owner.dialog;
        if (dialog.lentRadio.isChecked()) {
            String localAccountType = AppGlobals.dbHelper.getAccountTypeCode("محلي");
            // An empty selectedAccount means no known account was picked. A new account with a
            // fresh id is created from the typed name and phone, and the id is written back to the
            // dialog.
            if (dialog.selectedAccount.equals("")) {
                DataHelper dbh = AppGlobals.dbHelper;
                dialog.selectedAccount = dbh.newId();
                String[] accountData = {
                        dialog.selectedAccount,
                        "",
                        dialog.accountField.getText().toString(),
                        dialog.phoneField.getText().toString(),
                        Crypto.userId,
                        AppGlobals.dbHelper.getDefaultAccount("عام").trim(),
                        localAccountType
                };
                AppGlobals.dbHelper.insertAccount(accountData);
            }
            String[] valuesToInsert = new String[9];
            valuesToInsert[0] = AppGlobals.dbHelper.newId();
            valuesToInsert[1] = "";
            valuesToInsert[2] = dialog.amountView.getText().toString();
            // Details text followed by the phone; for example, details "rent" and phone "123" give
            // "rent للرقم : 123".
            valuesToInsert[3] = new StringBuilder().append(dialog.detailsField.getText()).append(" للرقم : ").append(dialog.phoneField.getText().toString()).toString();
            valuesToInsert[4] = AppGlobals.dbHelper.getCurrentTime();
            valuesToInsert[5] = "2";
            valuesToInsert[6] = Crypto.userId;
            valuesToInsert[7] = dialog.selectedAccount;
            valuesToInsert[8] = localAccountType;

            // Success is shown only as a toast; a failed insert shows nothing.
            if (AppGlobals.dbHelper.insertOperation(valuesToInsert)) {
                Toast.makeText(BaseActivity.context, "OperationInsertSuccessfully", Toast.LENGTH_LONG).show();
            }
        }
    }
}
