/*
 * Submits a transfer row from its inline form. The click first assembles one '#'-separated
 * operation code from the transfer code, each input field, both spinner tags and the loan
 * checkbox. It then validates by account type before passing that code to executeManualOperation
 * with type "1". Type "64" checks the confirmation amount and, when autoAddAmount is "1", the
 * second number and both spinners; types "40" to "43" need a new subscriber number; other types
 * are sent without checks.
 */
package app.accounts.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.R;

import aavax.xml.stream.DialogUtils;
import dialogs.DialogHelper;

public final class SubmitTransferClickListener implements View.OnClickListener {
    public final OperationItem item;
    public final OperationsAdapter owner;
    public final OperationsAdapter.OperationViewHolder viewHolder;

    public SubmitTransferClickListener(OperationsAdapter owner, OperationItem item, OperationsAdapter.OperationViewHolder viewHolder) {
        this.owner = owner;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View anchorView) {
        StringBuilder codeBuilder = new StringBuilder();
        // After "#1##" the fields follow in this order: new number, remittance number, card
        // number, account tag, second remittance number, company tag, amount, then "1" or "0" for
        // the loan box. Changing the order changes the code sent.
        codeBuilder.append(this.item.transferCode).append("#1##");
        OperationsAdapter.OperationViewHolder vh = this.viewHolder;
        TextUtil.appendText(vh.newNumInput, codeBuilder, "#");
        TextUtil.appendText(vh.newRemNumInput, codeBuilder, "#");
        TextUtil.appendText(vh.newCardNumInput, codeBuilder, "#");
        // A spinner without a tag contributes an empty field, so the separator count stays the
        // same.
        codeBuilder.append(vh.remmAccountSpinner.getTag() == null ? "" : vh.remmAccountSpinner.getTag().toString()).append("#");
        TextUtil.appendText(vh.remmNum2Input, codeBuilder, "#");
        codeBuilder.append(vh.remmCompanySpinner.getTag() == null ? "" : vh.remmCompanySpinner.getTag().toString()).append("#");
        TextUtil.appendText(vh.newRemAmountInput, codeBuilder, "#");
        // The code is complete before any check, so the mismatch dialog below can hand the same
        // string on.
        String code = codeBuilder.append(vh.payLoanCheckBox.isChecked() ? "1" : "0").toString();
        String accountGuid = this.item.accountGuid;
        if (accountGuid.equals("64")) {
            // Commas are stripped before parsing, so a formatted "1,500" becomes 1500.0.
            double expectedAmount = Double.parseDouble(this.item.formattedAmount.replace(",", ""));
            if (TextUtil.textEquals(vh.newRemAmountInput, "")) {
                Toast.makeText(this.owner.context, "الرجاء إدخال مبلغ تأكيد الحوالة", Toast.LENGTH_LONG).show();
                vh.newRemAmountInput.setFocusable(true);
                vh.newRemAmountInput.setEnabled(true);
                return;
            }
            // This is an exact double comparison: entering "1500" or "1500.00" matches 1500.0,
            // while "1499.5" opens the confirm dialog.
            if (Double.parseDouble(vh.newRemAmountInput.getText().toString()) != expectedAmount) {
                OperationsAdapter operationsAdapter = this.owner;
                // The callback is assigned before showConfirm so that the dialog's answer reaches
                // ConfirmAmountCallback; on this path the autoAddAmount checks are not made.
                DialogHelper.callback = new ConfirmAmountCallback(operationsAdapter, code, vh.newRemAmountInput);
                Context context = operationsAdapter.context;
                DialogHelper.showConfirm(context, "مبلغ الحوالة غير مطابق لمبلغ تأكيد الحوالة هل تريد المتابعة ؟", context.getResources().getString(R.string.act_succes), context.getResources().getString(R.string.act_ok), "الغاء");
                return;
            } else if (OperationsAdapter.autoAddAmount.equals("1")) {
                if (TextUtil.textEquals(vh.remmNum2Input, "")) {
                    Toast.makeText(this.owner.context, "الرجاء تأكيد رقم الحوالة", Toast.LENGTH_LONG).show();
                    vh.remmNum2Input.setFocusable(true);
                    vh.remmNum2Input.setEnabled(true);
                    return;
                } else if (DialogUtils.tagEquals(vh.remmCompanySpinner, "")) {
                    Toast.makeText(this.owner.context, "الرجاء اختيار شركة الحوالة ", Toast.LENGTH_LONG).show();
                    return;
                } else if (DialogUtils.tagEquals(vh.remmAccountSpinner, "")) {
                    Toast.makeText(this.owner.context, "الرجاء اختيار حساب الصراف ", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        } else if (accountGuid.equals("40") || accountGuid.equals("41") || accountGuid.equals("42") || accountGuid.equals("43")) {
            if (TextUtil.textEquals(vh.newNumInput, "")) {
                Toast.makeText(this.owner.context, "الرجاء إدخال رقم المشترك الجديد", Toast.LENGTH_LONG).show();
                vh.newNumInput.setFocusable(true);
                vh.newNumInput.setEnabled(true);
                return;
            }
        }
        this.owner.executeManualOperation(code, "1");
    }
}
