/*
 * Runs once the payment completes and writes a ledger record, but only when landlineRadio is
 * checked. It first creates an account if none was picked from the name suggestions, then inserts
 * a nine-field transaction that points at that account id.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.widget.Toast;

import app.callbacks.AppGlobals;
import app.payment.handlers.PaymentCallback;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import data.DataHelper;

/**
 * Records the account and the transaction when the account option is selected.
 */
public final class SaveCallback implements PaymentCallback {
    public final ContinueClickListener click;

    @Override
    public final void onComplete() {
        YMDialog dialog = click.dialog;
        if (dialog.landlineRadio.isChecked()) {
            // An empty selectedAccount means no suggested name was picked or the field was
            // cleared. A new account row is then built from the name and phone fields, and its
            // fresh id is kept for the transaction.
            if (dialog.selectedAccount.equals("")) {
                dialog.selectedAccount = DataHelper.newId();
                String[] newAccount = {
                        dialog.selectedAccount,
                        "",
                        dialog.accountNameView.getText().toString(),
                        dialog.phoneNumView.getText().toString(),
                        Crypto.userId,
                        AppGlobals.dbHelper.findIdByName("عام").trim(),
                        "1"
                };
                AppGlobals.dbHelper.insertAccount(newAccount);
            }

            // Index 2 takes the cost field text, index 3 a description made of title, phone number
            // and offer, index 4 the current date and index 7 the account id.
            String[] newTrans = new String[9];
            newTrans[0] = DataHelper.newId();
            newTrans[1] = "";
            newTrans[2] = dialog.costInput.getText().toString();
            newTrans[3] = dialog.titleView.getText().toString()
                    + " للرقم : " + dialog.phoneNumView.getText().toString()
                    + "\n" + dialog.offerView.getText();
            newTrans[4] = DataHelper.currentDate();
            newTrans[5] = "2";
            newTrans[6] = Crypto.userId;
            newTrans[7] = dialog.selectedAccount;
            newTrans[8] = "1";
            // The toast appears only when the insert reports success; a failed insert shows
            // nothing.
            if (AppGlobals.dbHelper.insertTransaction(newTrans)) {
                Toast.makeText(BaseActivity.appContext, "OperationInsertSuccessfully", Toast.LENGTH_LONG).show();
            }
        }
    }

    public SaveCallback(ContinueClickListener thiz) {
        super();
        click = thiz;
    }
}
