/*
 * Runs a transfer search over a date range. Two date fields start at today and are changed through
 * PickerDateActivity, a radio group picks the direction, and the set-date button sends a TRSearch
 * request through DoOperation. Each date field sets the shared pickingEndDate flag before it opens
 * the picker, so the picker callback writes the returned date into the field that was tapped. The
 * direction code and some fixed values go into the request body, and the reply is handed to a
 * ResultHandler.
 */
package com.telnevio.phone.osama.app.Reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import helpers.SpinnerHelper;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import handlers.ResultHandler;

import utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import callbacks.PickerDateCallback;

public class RemmtncReportActivity extends BaseActivity {
    public TextView startDateText,endDateText;
    public Button cancelButton,setDateButton;
    public RadioGroup transferGroup;
    public CardView allUsersCard,selectUserCard;
    /**
     * Sent as the last body field of every search; it is final, so every request from this screen
     * carries the same value.
     */
    public final String reportUserId="1";
    /**
     * Stays "1" until the radio group reports a change; rdo_in then sets "76" and rdo_out sets
     * "75", and the value is sent as the seventh body field.
     */
    public String transferType="1";
    /**
     * Set by whichever date field was tapped just before the picker opened; the date callback
     * reads it to choose the field that receives the date.
     */
    public boolean pickingEndDate=false;
    public TextView titleText;
    @Override
    public final void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.transfer_rep_activity);
        titleText=findViewById(R.id.txt_oper_title);
        titleText.setText("الحوالات المستلمة");
        ((RadioButton)findViewById(R.id.rdo_in)).setText("المستلمة");
        ((RadioButton)findViewById(R.id.rdo_out)).setText("المرسلة");
        setDateButton=findViewById(R.id.setdate);
        cancelButton=findViewById(R.id.cancel);
        startDateText=findViewById(R.id.start_d);
        // Both fields start at today's date in yyyy/MM/dd form, passed through
        // SpinnerHelper.formatDate.
        startDateText.setText(SpinnerHelper.formatDate(new SimpleDateFormat("yyyy/MM/dd")
                .format(Calendar.getInstance().getTime())));
        endDateText=findViewById(R.id.End_d);
        endDateText.setText(SpinnerHelper.formatDate(new SimpleDateFormat("yyyy/MM/dd")
                .format(Calendar.getInstance().getTime())));
        TextView accountIdText=findViewById(R.id.AccUserId);
        transferGroup=findViewById(R.id.trans_group);
        allUsersCard=findViewById(R.id.all_users_card);
        selectUserCard=findViewById(R.id.slect_userCard);
        // Both user cards are hidden, so this screen offers no user choice, and the request body
        // always starts with AppUtils.userName.
        allUsersCard.setVisibility(View.GONE);
        selectUserCard.setVisibility(View.GONE);

        ImageButton backBtn= headerView.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView aTitle= headerView.findViewById(R.id.title_text);
        // The header copies the title once here; later radio changes update titleText but not this
        // header text.
        aTitle.setText(titleText.getText().toString());
        transferGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // An id that matches neither case leaves both the title and transferType
                // unchanged.
                switch (i){
                    case R.id.rdo_in:
                        titleText.setText("الحوالات المستلمة");
                        transferType ="76";
                        break;
                    case R.id.rdo_out:
                        titleText.setText("الحوالات المرسلة");
                        transferType ="75";
                        break;
                }
            }
        });
        //Picker End Date Button action
        endDateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickingEndDate=true;
                // Mode 1 is the only mode the date callback below acts on, so both fields must
                // open the picker with it.
                PickerDateActivity.pickerMode=1;
                Intent intent=new Intent(appContext,PickerDateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        });
        //Picker Start Date Button action
        startDateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickingEndDate=false;
                PickerDateActivity.pickerMode=1;
                Intent intent=new Intent(appContext,PickerDateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);


            }
        });
        PickerDateActivity.dateListener=new PickerDateCallback() {
            @Override
            public void onCancel() {}
            @Override
            public void onDateSelected(String pickedDate, int pickerMode) {
                if (pickerMode==1) {
                    // Example: a tap on the end field sets pickingEndDate to true, so a date
                    // returned with mode 1 goes to endDateText; any other mode is ignored.
                    TextView targetText=!pickingEndDate? startDateText:endDateText;
                    targetText.setText(pickedDate);
                }
            }
        };

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The dialog is shown before the request is built, so the catch below must
                    // dismiss it if building or sending throws.
                    AppGlobals.showProgressDialog(appContext);
                    String s =appContext.getResources().getString(R.string.smstext_parser);
                    // Every slash in the shown date becomes a dash before the date goes into the
                    // body.
                    String StartDate= startDateText.getText().toString().replace("/","-");
                    String EndDate= endDateText.getText().toString().replace("/","-");
                    // header and body fields are joined by the parser separator
                    String header=AppUtils.requestPrefix +s+System.currentTimeMillis()+s+"TRSearch"+s+Crypto.getDeviceId(appContext);
                    // Eight fields: user name, start, end, a fixed "1", two empty fields made by
                    // the adjacent separators, transferType, then reportUserId.
                    String body=AppUtils.userName+s+StartDate+s+EndDate+s+"1"+s+s+s+ transferType +s+reportUserId;

                    DoOperation dp=new DoOperation(header,body,appContext);
                    dp.DoOper(new ResultHandler());
                }catch (Exception e){
                    AppGlobals.dismissDialog();
                    e.printStackTrace();
                    // The exception message is shown to the user as a long toast.
                    Toast.makeText(appContext,e.getMessage(),Toast.LENGTH_LONG).show();
                }

            }
        });
    }

}
