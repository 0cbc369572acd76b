/*
 * Dialog screen where the user types a reason for rejecting an order. It opens with the keyboard
 * shown on the reason field. The caller must first store an AlertActionListener through setTarget.
 * On submit, the dialog reads that listener's item and row views and sends an order id, a status
 * of 2, the reason and the row's form values as one '#'-joined string through the listener's
 * owner. Submit is enabled only once the reason has at least three characters. The dialog finishes
 * after a submit whether or not sending succeeded, and the exit button closes it without sending.
 */
package com.telnevio.phone.osama.app.OrdersOper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.accounts.ui.AlertActionListener;
import app.accounts.ui.OperationsAdapter;

import com.telnevio.phone.osama.app.R;

public class Alert_DialogActivity extends Activity {
    public EditText rejectTxt;
    /**
     * Static, so the listener set before launch is still here when onCreate and the submit click
     * run.
     */
    public static RejectTarget target;
    public Button submitBtn;
    public Button exitBtn;

    /**
     * Only AlertActionListener instances can be stored, which is what makes the cast in the submit
     * handler hold.
     */
    public static void setTarget(AlertActionListener listener) {
        target = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_order_dialog);
        rejectTxt = findViewById(R.id.reject_reson_txt);
        rejectTxt.setFocusable(true);
        rejectTxt.setEnabled(true);

        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        rejectTxt.requestFocus();
        // Focus is requested before the soft input mode is set and showSoftInput is called, so the
        // keyboard opens on the reason field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        imm.showSoftInput(rejectTxt, 0);
        submitBtn =  findViewById(R.id.btn_submit);
        exitBtn =  findViewById(R.id.btn_exit);
        rejectTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int st, int count, int a) {

            }

            @Override
            public void onTextChanged(CharSequence s, int st, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            // For example, "ab" keeps submit disabled and "abc" enables it; deleting back to two
            // characters disables it again.
            if(s.length() >= 3){submitBtn.setEnabled(true);}else {submitBtn.setEnabled(false);}

            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = Alert_DialogActivity.this.rejectTxt.getText().toString();
                // Assumes setTarget ran first; a null target makes the next line throw outside the
                // try block.
                AlertActionListener listener = (AlertActionListener) target;
                OperationsAdapter.OperationViewHolder holder = listener.viewHolder;
                try {
                    OperationsAdapter.rejectReason = reason;
                    // order id, status and reject reason, followed by the form fields, joined with '#'
                    String data = new StringBuilder().append(listener.item.orderId).append("#2#")
                            .append(OperationsAdapter.rejectReason).append("#")
                            .append(holder.newNumInput.getText().toString()).append("#")
                            .append(holder.newRemNumInput.getText().toString()).append("#")
                            .append(holder.newCardNumInput.getText().toString()).append("#")
                            .append(holder.remmAccountSpinner.getTag() == null ? "" : holder.remmAccountSpinner.getTag().toString()).append("#")
                            .append(holder.remmNum2Input.getText().toString()).append("#")
                            .append(holder.remmCompanySpinner.getTag() != null ? holder.remmCompanySpinner.getTag().toString() : "").append("#")
                            .append(holder.newRemAmountInput.getText().toString()).append("#")
                            .append(holder.payLoanCheckBox.isChecked() ? "1" : "0").toString();
                    // With order 55, reason "wrong", empty fields and the checkbox clear, the
                    // string is 55#2#wrong########0, which has eleven fields with status 2 in the
                    // second.
                    listener.owner.executeManualOperation(data, "2");
                } catch (Exception e) {
                    Log.v("Excption", e.getMessage());
                }
                // Runs after both a sent request and a logged exception, so a failed submit still
                // closes the dialog.
                Alert_DialogActivity.this.finish();
            }
        });


        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Alert_DialogActivity.this.finish();
            }
        });
    }

    /**
     * Empty marker type that lets the static target field hold an AlertActionListener.
     */
    public interface RejectTarget {
    }
}
