/*
 * Edits one existing transaction. The launching Intent supplies the customer name, amount, date,
 * details, currency OID, account GUID, transaction type and transaction GUID, and onCreate shows
 * them and checks the To or From radio button that matches the type. Radio changes set
 * operationType to "1" for To or "2" for From, and the calculator result fills the amount through
 * a static callback. Save checks amount, details and date in that order, then updates the
 * TransctionsTable row matched by both the account GUID and the transaction GUID, and closes.
 */
package com.telnevio.phone.osama.app.AccountsService;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.R;

import utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import data.DataHelper;
import core.LongClickListener;

@SuppressWarnings("FieldCanBeLocal")
public class UpdatCustomerInfoDialog extends Activity {

    public TextView nameView, dateView;
    public EditText amountInput, detailsInput;
    public Button saveButton;
    public RadioButton toRadio, fromRadio;
    /**
     * accountGuid and transGuid together pick the row that Save updates. operationType starts from
     * the Intent and then follows the radio group.
     */
    public String accountGuid = "", operationType, transGuid;
    /**
     * Written back unchanged into CurrGUID on save, because no control here changes it.
     */
    public String currencyOid = "";
    /**
     * Starts at the current time rather than the passed date, so the picker opens on today.
     */
    public final Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
    public UpdatCustomerInfoDialog self;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_customr_nfo);
        self = this;
        nameView = findViewById(R.id.cus_name);
        amountInput = findViewById(R.id.txt_amount2);
        dateView = findViewById(R.id.txt_date1);
        detailsInput = findViewById(R.id.txt_details1);
        // getExtras() returns null when the Intent has no extras, and the reads below then fail,
        // so callers must pass them.
        Bundle bundle = getIntent().getExtras();

        String cusName = bundle.getString("CusName");
        String cusAmount = bundle.getString("CusAmount");
        String cusDate = bundle.getString("CusDate");
        bundle.getString("CusCurrency");
        currencyOid = bundle.getString("CusCurrencyOID");
        String cusDetails = bundle.getString("CusDetails");
        accountGuid = bundle.getString("AccGUID");
        operationType = bundle.getString("AccTransType");
        transGuid = bundle.getString("TransGUID");

        saveButton = findViewById(R.id.btn_save);
        RadioGroup radioGroup = findViewById(R.id.rdo_opr_type);
        // Registered before a radio button is checked below, so that programmatic check also runs
        // it and sets operationType to the value it already had.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdo_to) {
                    operationType = "1";
                } else if (checkedId == R.id.rdo_from) {
                    operationType = "2";
                }
            }
        });
        toRadio = findViewById(R.id.rdo_to);
        fromRadio = findViewById(R.id.rdo_from);

        // A value other than "1" or "2" leaves neither button checked and operationType unchanged,
        // and a null type makes the switch throw.
        switch (operationType) {
            case "1":
                toRadio.setChecked(true);
                break;
            case "2":
                fromRadio.setChecked(true);
                break;
        }

        ImageView calcRgButton = findViewById(R.id.btn_calc);

        // region MyListener: OnCalcClicked, DatePicker
        calcRgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatCustomerInfoDialog.this.self, Calculater_dialog.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UpdatCustomerInfoDialog.this.startActivity(intent);
            }
        });

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateTextField();
            }
        };
        dateView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                new DatePickerDialog(self, R.style.themepicker, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // endregion


        nameView.setText(cusName);
        amountInput.setText(cusAmount);
        detailsInput.setText(cusDetails);
        // The passed date text is shown as it came; only a picked date is rewritten in dd-MM-yyyy.
        dateView.setText(cusDate);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateSucceed stays false unless the update runs and changes a row.
                boolean formIsValid, updateSucceed = false;

                // The checks stop at the first failure: amount, then details, then date.
                if (aavax.xml.stream.DialogUtils.textLength(amountInput) == 0) {
                    formIsValid=false;
                    AppUtils.showAlert(" الرجاء ادخال المبلغ !", self.getResources().getString(R.string.act_error), self);
                    amountInput.setFocusable(true);
                }
                else if (aavax.xml.stream.DialogUtils.textLength(detailsInput) == 0) {
                    formIsValid=false;
                    AppUtils.showAlert(" الرجاء ادخال  تفاصيل العمليه !", self.getResources().getString(R.string.act_error), self);
                    detailsInput.setFocusable(true);
                }
                else if(dateView.getText().length()==0){
                    formIsValid=false;
                    AppUtils.showAlert(" الرجاء تحديد  تاريخ العمليه !", self.getResources().getString(R.string.act_error), self);
                    detailsInput.setFocusable(true);
                }
                else {
                    formIsValid=true;
                }
                if(formIsValid){
                    DataHelper dataHelper = AppGlobals.dbHelper;
                    // The helper's shared writable database is fetched again before the update.
                    dataHelper.writableDb = dataHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // All five columns are rewritten from the form and fields, including ones the
                    // user did not change.
                    values.put("amount", amountInput.getText().toString());
                    values.put("transctionType", operationType);
                    values.put("transctionDate", dateView.getText().toString());
                    values.put("notes", detailsInput.getText().toString());
                    values.put("CurrGUID", currencyOid);
                    // update returns the number of rows changed, and the match needs both GUIDs,
                    // so a row with a different account GUID is not touched.
                    updateSucceed = dataHelper.writableDb.update("TransctionsTable", values, " accountGUID=? AND  GUID=?",
                            new String[]{String.valueOf(accountGuid), String.valueOf(transGuid)}) > 0;
                }

                if (updateSucceed) {
                    Toast.makeText(UpdatCustomerInfoDialog.this.self, "Update Successfully", Toast.LENGTH_LONG)
                            .show();
                }
                // A valid form closes the screen even when no row matched, and only the toast
                // tells a success from no change.
                if (formIsValid) {
                    finish();
                }
            }
        });


        // The static calculator hook now points at this screen's amount field, replacing whatever
        // was there before.
        Calculater_dialog.resultCallback = new LongClickListener() {
            @Override
            public void onResult(String s) {
                amountInput.setText(s);
            }
        };
    }

    private void updateDateTextField() {
        // Day comes first here, in the English locale.
        String format = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        dateView.setText(sdf.format(calendar.getTime()));
    }
}
