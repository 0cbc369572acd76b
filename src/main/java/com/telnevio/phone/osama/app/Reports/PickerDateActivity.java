/*
 * A date-picking screen whose output format depends on the static pickerMode, which the caller
 * sets before launch. The label shows the current selection, refreshed on date changes on API 26
 * and up. Set sends the formatted date to the static dateListener and closes, unless the date is
 * rejected. Cancel calls onCancel, and back sends an empty date with the current mode. The caller
 * must assign dateListener first, because every exit path calls it unguarded.
 */
package com.telnevio.phone.osama.app.Reports;

import helpers.SpinnerHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.telnevio.phone.osama.app.R;

import utils.AppUtils;

import callbacks.PickerDateCallback;

public class PickerDateActivity extends Activity {
    public DatePicker mPicker;
    /**
     * Holds one of the PICKER_ values; the default 0 matches none of them and gets the month/day
     * format.
     */
    public static int pickerMode=0;
    public final static int PICKER_FULL  =1;
    public final static int PICKER_MONTH =2;
    public final static int PICKER_YEAR  =4;
    /**
     * Static, so only one receiver is active at a time; PickerActivity sets it and clears it on
     * destroy.
     */
    public static PickerDateCallback dateListener;
    public PickerDateActivity dateActivity;
    //----------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_picker);
        dateActivity = this;
        Intent intent = getIntent();
        if (intent.getBooleanExtra("EXIT", false)) {finish();return;}
        mPicker = (DatePicker)findViewById(R.id.picker_date);
        Button btn = (Button)findViewById(R.id.btn_setdate);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date =selectedDate();
                // An empty string means selectedDate rejected the date and already showed an
                // alert, so the screen stays open.
                if (!date.equals("")) {
                    dateListener.onDateSelected(date, pickerMode);
                    finish();
                }

            }
        });
        btn = (Button)findViewById(R.id.btn_cancel);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateListener.onCancel();
                finish();
            }
        });
        java.util.Calendar c = java.util.Calendar.getInstance();
        java.text.SimpleDateFormat df=new  java.text.SimpleDateFormat( "yyyyMMdd" );
        SpinnerHelper.convertDigits(df.format(c.getTime()));
        btn = (Button)findViewById(R.id.btn_setdate);
        AppUtils.setFont(dateActivity, btn, "jzr.ttf", 14.5F);
        btn = (Button)findViewById(R.id.btn_cancel);
        AppUtils.setFont(dateActivity, btn, "jzr.ttf", 14.5F);
        // Full and month modes start on the current year while keeping the picker's own month and
        // day.
        if (pickerMode==PICKER_MONTH || pickerMode==PICKER_FULL)
        {
            mPicker.init(Integer.parseInt(currentYear())-0,mPicker.getMonth(),mPicker.getDayOfMonth(),null);
        }
        final TextView dateLabel = (TextView) findViewById(R.id.lbl_date);
        // On older API levels the label only shows the date from when the screen opened.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mPicker.setOnDateChangedListener(
                    new DatePicker.OnDateChangedListener() {
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            String date = selectedDate();
                            dateLabel.setText(date);
                        }
                    });
        }
        String date =selectedDate();
        dateLabel.setText(date);

    }
    /**
     * Returns the current year formatted as yyyy and passed through convertDigits; selectedDate
     * parses it as an int.
     */
    public static String currentYear()
    {
        java.util.Calendar c = java.util.Calendar.getInstance();
        java.text.SimpleDateFormat df=new java.text.SimpleDateFormat( "yyyy" );
        String sCurYear = (df.format(c.getTime()));
        return SpinnerHelper.convertDigits(sCurYear.toString());
    }
    //----------------------------------------------------
    public String selectedDate() {
        StringBuilder sb=new StringBuilder();
        SpinnerHelper.convertDigits(String.format("%04d", mPicker.getYear())+
                String.format("%02d", (mPicker.getMonth() + 1))+ String.format("%02d", mPicker.getDayOfMonth()));
        if (pickerMode == PICKER_FULL)
        {
            sb.append(mPicker.getYear()+"/");
            Integer current = Integer.parseInt(currentYear());
            int x=current-mPicker.getYear();
            if (x < 0) { AppUtils.showAlert(dateActivity.getResources().getString(R.string.act_date_wrong), dateActivity.getResources().getString(R.string.Warning), this);return "";}
        }
        else if (pickerMode == PICKER_YEAR)   sb.append(mPicker.getYear()+"/");
        sb.append(String.format("%02d", (mPicker.getMonth() + 1))+"/");
        sb.append(String.format("%02d", mPicker.getDayOfMonth()));
        return SpinnerHelper.convertDigits(sb.toString());
    }
    //----------------------------------------------------
    @Override
    public void onBackPressed() {
        // Back reports an empty date rather than calling onCancel, so the receiver sees it as a
        // selection.
        dateListener.onDateSelected("",pickerMode);
        finish();
    }
    //----------------------------------------------------
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent.getBooleanExtra("EXIT", false)) {finish();}
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    //----------------------------------------------------
}
