/*
 * A report filter screen that collects a date range, a service number, a transaction status and
 * type, and a deposit/deduction/all choice, then hands them to the static reportService callback
 * and closes. The caller must set reportService and screenTitle before starting it. Tapping a date
 * field opens PickerDateActivity, which reports back through the static
 * PickerDateActivity.dateListener that this screen registers in onCreate; the dateFrom flag
 * decides which field receives the date. Submit checks that the start is not after the end before
 * calling onResult, while cancel calls onCancel and back submits with result false.
 */
package com.telnevio.phone.osama.app.Reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.EditSpinner;
import com.telnevio.phone.osama.app.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.callbacks.AppGlobals;

import helpers.SpinnerHelper;
import utils.AppUtils;
import navigation.NavigationUtil;

import callbacks.PickerDateCallback;
import callbacks.StatusSpinnerListener;
import callbacks.TransactionSpinnerListener;
import callbacks.PickerResultCallback;

public class PickerActivity extends BaseActivity {
    //--------------------------------------------------------------
    public PickerActivity context;
    /**
     * Static, so it must be assigned before this screen opens: cancel, submit and back all call it
     * unguarded.
     */
    public static PickerResultCallback reportService;
    public EditSpinner mTransDetailSpinner;
    public EditSpinner mTransStatusSpinner;
    public EditText mServNoText;
    public TextView mFromDate;
    public TextView mToDate;
    public RadioButton deposit;
    public RadioButton deduction;
    public RadioButton all;
    /**
     * "1" for deposit, "2" for deduction, "" for all; it starts as "" and is passed as the last
     * argument of onResult.
     */
    public String operCode = "";
    /**
     * Static title shown in the header; it is read once in onCreate.
     */
    public static String screenTitle;
    /**
     * false sends the next picked date to the start field and true sends it to the end field; each
     * date field sets it just before opening the picker.
     */
    public boolean dateFrom = false;
    private PickerDateCallback dateCallback;
     //--------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         setContentView(R.layout.activity_picker);
         context = this;
         //--------------------------------------------------------
         Intent launchIntent = getIntent();
         // An EXIT extra closes the screen at once, and the return skips all view and listener
         // setup.
         if (launchIntent.getBooleanExtra("EXIT", false)) {finish();return;}
        //--------------------------------------------------------
         TextView sTitle = headerView.findViewById(R.id.title_text);
         ImageButton sBack =headerView.findViewById(R.id.btn_back);
         sTitle.setText(screenTitle);
         sBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTransStatusSpinner = findViewById(R.id.spnr_trans_status);
        mTransDetailSpinner = findViewById(R.id.spnr_transaction);
        //-------------------------------------------------------
        mServNoText=(EditText)findViewById(R.id.txt_servno);  
        mFromDate =  (TextView)findViewById(R.id.start_date);  
        mToDate =    (TextView)findViewById(R.id.End_date);
        //-------------------------------------------------------
        deposit=(RadioButton)findViewById(R.id.rdo_deposit);
        deduction=(RadioButton)findViewById(R.id.rdo_deduction);
        all=(RadioButton)findViewById(R.id.rdo_all);
        //-------------------------------------------------------
        mFromDate.setText(SpinnerHelper.convertDigits(new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime())));
        mToDate.setText(SpinnerHelper.convertDigits(new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime())));
        //-------------------------------------------------------
        deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operCode  = "1";
            }
        });
        //-------------------------------------------------------------
        deduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operCode  = "2";
            }
        });
        //-------------------------------------------------------------
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operCode  = "";
            }
        });
        //-------------------------------------------------------------
        Button btn = (Button)findViewById(R.id.btn_setdate);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits whatever text the two date fields hold now, with result true.
                submitReport(mFromDate.getText().toString(),mToDate.getText().toString(),true);
            }
        });
        //---------------------------------------------------------
        btn = (Button)findViewById(R.id.btn_cancel);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback hears about the cancel before the screen closes.
                reportService.onCancel();
                finish();
            }
        });
        // Empty tags give submitReport a string to read even if nothing is selected or the lookup
        // load below fails.
        mTransStatusSpinner.setTag("");
        mTransDetailSpinner.setTag("");
        // Both lookups share one try block, so a failure in the first leaves the type spinner
        // unfilled. The error is dropped without any message.
        try {
            //--------------transaction status--------------
            ArrayList ts = AppGlobals.networkClient.getLookupList("TRANSACTIONSTATUS");
            SpinnerHelper.fillSpinner(mTransStatusSpinner,ts, context);
            // Set back to "" after filling, so the value read at submit starts out empty.
            mTransStatusSpinner.setTag("");
            mTransStatusSpinner.setEditable(false);
            mTransStatusSpinner.selectionListener=new StatusSpinnerListener(this);
            //-------------------------------------
            //--------------transaction type ---------------
            mTransDetailSpinner.setEditable(false);
            mTransDetailSpinner.setTag("");
            ts=AppGlobals.networkClient.getTransactionTypes();
            SpinnerHelper.fillSpinner(mTransDetailSpinner,ts, context);
            mTransDetailSpinner.selectionListener=new TransactionSpinnerListener(this);
            mTransDetailSpinner.setTag("");
            //-------------------------------------
        }
        catch (Exception ignore) { }
        //---------------------------------------------------------
        mToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true routes the picked date into the end field.
                dateFrom = true;
                // Static mode set before launch, because PickerDateActivity reads it in onCreate
                // and selectedDate.
                PickerDateActivity.pickerMode = PickerDateActivity.PICKER_FULL;
                Intent intent =new Intent(context,PickerDateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        //---------------------------------------------------------
        mFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFrom = false;
                PickerDateActivity.pickerMode = PickerDateActivity.PICKER_FULL;
                Intent intent =new Intent(context,PickerDateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        //---------------------------------------------------------
        dateCallback=new PickerDateCallback() {
            @Override
            public void onCancel() {
            }
            @Override
            public void onDateSelected(String date, int type) {
                if (type == PickerDateActivity.PICKER_FULL)
                {
                    if (!dateFrom) mFromDate.setText(date);
                    else mToDate.setText(date);
                }
            }
        };
        // The listener is static, so the most recently created PickerActivity receives the dates.
        PickerDateActivity.dateListener=dateCallback;
        //---------------------------------------------------------
    }
    //-----------------------------------------
    @Override
    public void onBackPressed() {
        // Back passes two equal strings with result false, so the range check cannot reject them
        // and onResult is still called before the screen closes.
        submitReport("0","0",false);
    }
    //-------------------------------------
    public void submitReport(String strDateFrom,String strDateTo,boolean result) {
        // Slashes are removed before parsing, so yyyy/MM/dd text matches this pattern.
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        // A field that fails to parse stays at 0. A bad start date with a good end date passes the
        // check, but a good start with a bad end date gives timeFrom > 0 = timeTo and shows the
        // alert.
        long timeFrom = 0L;
        long timeTo = 0L;
        try {
            timeFrom = format.parse(strDateFrom.replace("/", "")).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            timeTo = format.parse(strDateTo.replace("/", "")).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The callback gets dashed dates, so yyyy/MM/dd becomes yyyy-MM-dd.
        strDateFrom=strDateFrom.replace("/","-");
        strDateTo=strDateTo.replace("/","-");
        // A start equal to the end is allowed; a later start shows a warning and keeps the screen
        // open without calling the callback.
        if (timeFrom > timeTo)
        {
            AppUtils.showAlert(context.getResources().getString(R.string.incorrect_period_1), context.getResources().getString(R.string.act_warning), this);
            return;
        }
        // Tags are read as strings and are "" unless a selection changed them.
        String tStatus = mTransStatusSpinner.getTag().toString();
        String tDetail = mTransDetailSpinner.getTag().toString();
        // Argument order is result, start, service number, type tag, status tag, end, operation
        // code.
        reportService.onResult(result,strDateFrom,mServNoText.getText().toString(),tDetail,tStatus,strDateTo, operCode);
        finish();
    }
    //--------------------------------------------
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the session on resume if it was lost while the screen was in the background.
        if(AppUtils.session==null) NavigationUtil.restoreSession(context);
        Intent intent = getIntent();
        // The launch intent is checked again here, so an EXIT extra also closes a resumed screen.
        if (intent.getBooleanExtra("EXIT", false)) {finish();}
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The static listener is cleared only if it is still this screen's callback, so a newer
        // PickerActivity keeps its registration.
        if (PickerDateActivity.dateListener == dateCallback) PickerDateActivity.dateListener = null;
        super.onDestroy();
    }
    //--------------------------------------------
}
