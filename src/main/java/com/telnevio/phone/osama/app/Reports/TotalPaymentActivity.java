/*
 * Date-range totals screen whose title, report type and account filter come in through static
 * fields that the launching screen sets before the start. onCreate fills the service spinner from
 * the database helper according to reportType, maps the deposit, deduction and all buttons to
 * transactionKind, and installs a date callback in PickerDateActivity that writes into the field
 * tapped last. The set-date and cancel buttons are handled by listener objects built with this
 * activity. onDestroy removes the date callback only if it is still this screen's.
 */
package com.telnevio.phone.osama.app.Reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.EditSpinner;
import com.telnevio.phone.osama.app.R;

import helpers.SpinnerHelper;

import app.callbacks.AppGlobals;
import app.channel.ui.ClickActionListener;

import listeners.ClickListener;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.callbacks.DatabaseHelper;

import listeners.IndexedItemListener;

import callbacks.PickerDateCallback;

public class TotalPaymentActivity extends BaseActivity {
    public TextView start_date,end_date;
    public Button setDateButton,cancelButton;
    /**
     * Self reference that the listeners use as the Context for intents and toasts.
     */
    public TotalPaymentActivity context;
    public EditSpinner serviceSpinner;
    public SegmentedGroup segmentGroup;
    public boolean pickingEndDate=false;
    private PickerDateCallback dateCallback;
    /**
     * "" selects all; the deposit button sets "1" and the deduction button sets "2".
     */
    public String transactionKind="";
    /**
     * reportTitle and reportType have no default, so the launcher must set them; a null reportType
     * makes the equals checks in onCreate throw.
     */
    public static String reportTitle;
    public static String reportType;
    /**
     * Static, so a value set for one launch stays until the next launcher overwrites it; it starts
     * as "".
     */
    public static String accountFilter="";
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.total_payment_activity);
        context=this;
        start_date=findViewById(R.id.start_date);
        // Both fields start at today's date in yyyy/MM/dd form, passed through
        // SpinnerHelper.formatDate.
        start_date.setText(SpinnerHelper.formatDate(new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime())));
        end_date=findViewById(R.id.End_date);
        end_date.setText(SpinnerHelper.formatDate(new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime())));
        serviceSpinner=findViewById(R.id.ser_type);
        setDateButton=findViewById(R.id.setdate);
        cancelButton=findViewById(R.id.cancel);
        segmentGroup=findViewById(R.id.segmented2);
        RadioButton depositBtn=findViewById(R.id.rdo_deposit);
        RadioButton deductionBtn=findViewById(R.id.rdo_deduction);
        RadioButton allBtn=findViewById(R.id.rdo_all);
        depositBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transactionKind="1";
            }
        });
        deductionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transactionKind="2";
            }
        });
        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transactionKind="";
            }
        });

        TextView aTitle=headerView.findViewById(R.id.title_text);
        aTitle.setText(reportTitle);
        // deposit/deduction filter applies to transfer totals only
        if (reportType.equals("TRTotals")){
            segmentGroup.setVisibility(View.VISIBLE);
        }else{
            segmentGroup.setVisibility(View.GONE);
        }

        ImageButton btnBack=headerView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // If loading or filling the services throws, a short toast is shown and the rest of
        // onCreate still runs.
        try{
            SpinnerHelper spinnerTool=AppGlobals.accountHelper;
            DatabaseHelper databaseTool=AppGlobals.networkClient;
            serviceSpinner.setEditable(false);
            serviceSpinner.setTag("");
            // TRTotals loads the transfer services; any other type, such as CollectTotals, is
            // passed to getServicesByType unchanged.
            ArrayList<String> serviceList=reportType.equals("TRTotals")?databaseTool.getTransferServices():databaseTool.getServicesByType(reportType);
            spinnerTool.fillSpinner(serviceSpinner, serviceList,context);
            serviceSpinner.selectionListener =new IndexedItemListener(6, this);
            // Reset after filling, so the tag is "" once setup ends.
            serviceSpinner.setTag("");
        }catch (Exception e){
            Toast.makeText(context,"يتم تحديث البيانات",Toast.LENGTH_SHORT).show();
        }
        // The set-date and cancel buttons are handled by listener objects that are given this
        // activity.
        setDateButton.setOnClickListener(new  ClickListener(4, this));

        cancelButton.setOnClickListener(new ClickActionListener(4, this));
        //Picker End Date Button action
        end_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tapped field sets pickingEndDate before the picker opens; the callback below
                // reads it.
                pickingEndDate=true;
                PickerDateActivity.pickerMode=1;
                Intent intent=new Intent(context,PickerDateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        //Picker Start Date Button action
        start_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickingEndDate=false;
                PickerDateActivity.pickerMode=1;
                Intent intent=new Intent(context,PickerDateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);


            }
        });
        dateCallback=new PickerDateCallback() {
            @Override
            public void onCancel() {
            }
            @Override
            public void onDateSelected(String pickedDate, int pickerMode) {
                if (pickerMode==1) {
                    // Example: after a tap on end_date, a date returned with mode 1 goes to
                    // end_date; any other mode is ignored.
                    TextView targetText=!pickingEndDate? start_date:end_date;
                    targetText.setText(pickedDate);
                }
            }
        };
        // This is a static slot, so the screen that assigned it last receives the picked dates.
        PickerDateActivity.dateListener=dateCallback;
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, and only if it is still this screen's callback, so a
        // callback installed by another screen stays in place.
        if (PickerDateActivity.dateListener==dateCallback) {
            PickerDateActivity.dateListener=null;
        }
        super.onDestroy();
    }

}
