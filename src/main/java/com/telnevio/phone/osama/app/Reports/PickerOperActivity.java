/*
 * An operations filter screen that gathers a service number, transaction type and status, a
 * deposit/deduction/all choice and a user chosen from UsersList, then passes them to the static
 * operListener. The static transactionType decides which transaction types are loaded. The user
 * choice arrives through the static UsersList.userSelectListener, which this screen installs in
 * onCreate and clears on destroy. The search button is disabled while the list is opened from it,
 * and re-enabled on selection or resume.
 */
package com.telnevio.phone.osama.app.Reports;

import helpers.SpinnerHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevio.phone.osama.app.EditSpinner;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.sim_store.UsersList;

import utils.AppUtils;

import java.util.ArrayList;

import app.callbacks.AppGlobals;

import callbacks.OperStatusSpinnerListener;
import callbacks.OperTransactionSpinnerListener;
import callbacks.PickerResultCallback;

import galvitia.UserSelectListener;
import navigation.NavigationUtil;

public class PickerOperActivity extends Activity {
    //--------------------------------------------------------------
    public static PickerResultCallback operListener;
    /**
     * Static; "Payment" loads only the types of kind "1", and any other value loads all types.
     */
    public static String transactionType ="";
    public PickerOperActivity activity;
    public EditSpinner transactionSpinner;
    public EditSpinner statusSpinner;
    public EditText serviceNumberInput;
    public android.widget.TextView userNameView;
    public RadioButton depositRadio;
    public RadioButton deductionRadio;
    public RadioButton allRadio;
    public Button searchButton;
    private UserSelectListener userSelectListener;
    /**
     * "1" for deposit, "2" for deduction, "" for all, passed to onResult as the operation.
     */
    public String operationCode = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_oper);
        activity = this;
        //--------------------------------------------------------
        Intent launchIntent = getIntent();
        if (launchIntent.getBooleanExtra("EXIT", false)) {finish();return;}
        //--------------------------------------------------------
        depositRadio=(RadioButton)findViewById(R.id.rdo_deposit);
        deductionRadio=(RadioButton)findViewById(R.id.rdo_deduction);
        allRadio=(RadioButton)findViewById(R.id.rdo_all);
        serviceNumberInput=(EditText)findViewById(R.id.txt_servno);
        // ---------------------------------------------
        depositRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationCode  = "1";
            }
        });
        // ---------------------------------------------
        deductionRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationCode  = "2";
            }
        });
        // ---------------------------------------------
        allRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationCode  = "";
            }
        });
        // ============================================
        Button btn = (Button)findViewById(R.id.btn_setdate);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spinner tags are read at click time, after onCreate has assigned both spinners
                // and set their tags.
                submitOper(transactionSpinner.getTag().toString(),statusSpinner.getTag().toString(),operationCode,true);
            }
        });
        //--------------------------------------------------------------
        btn = (Button)findViewById(R.id.btn_cancel);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {operListener.onCancel();finish();}
        });
        //--------------------------------------------------------------
        transactionSpinner = findViewById(R.id.spnr_transaction);
        statusSpinner = findViewById(R.id.spnr_trans_status);
        // Empty tags keep the submit click working when the lookups fail.
        statusSpinner.setTag("");
        transactionSpinner.setTag("");
        try {
            ArrayList ts=AppGlobals.networkClient.getLookupList("TRANSACTIONSTATUS");
            SpinnerHelper.fillSpinner(statusSpinner,ts, activity);
            statusSpinner.setTag("");
            statusSpinner.setEditable(false);
            statusSpinner.selectionListener=new OperStatusSpinnerListener(this);
            //---------------------------------------------------------
            transactionSpinner.setEditable(false);
            transactionSpinner.setTag("");
            if (transactionType.equals("Payment"))
                ts=AppGlobals.networkClient.getTransactionTypesByKind("1");
            else
                ts=AppGlobals.networkClient.getTransactionTypes();
            SpinnerHelper.fillSpinner(transactionSpinner,ts, activity);
            transactionSpinner.selectionListener=new OperTransactionSpinnerListener(this);
            transactionSpinner.setTag("");
        }
        catch (Exception ignore) { Toast.makeText(activity, "يتم تحديث البيانات", Toast.LENGTH_SHORT).show();
        }

        Button bReset = (Button)findViewById(R.id.btn_reset);
        bReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the key listener saved in the tag, which makes the name field typeable
                // again, and clears the chosen name.
                android.text.method.KeyListener k =(android.text.method.KeyListener) userNameView.getTag();
                userNameView.setKeyListener(k);
                userNameView.setText("");

            }
        });

        searchButton = (Button)findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The button stays disabled until this screen resumes or a selection re-enables
                // it, which keeps the list from being opened twice from here.
                searchButton.setEnabled(false);
                Intent intent=new Intent(activity,UsersList.class) ;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });

        // Assigned after the reset listener is registered; that listener only reads it when
        // clicked.
        userNameView=(android.widget.TextView)findViewById(R.id.lbl_user_name);
        // the original key listener is kept in the tag so reset can restore it
        userNameView.setTag(userNameView.getKeyListener());
        // Without a key listener the name cannot be typed; it comes from the user list or, after
        // reset, from typing.
        userNameView.setKeyListener(null);

        userNameView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the list from the label leaves the search button enabled.
                Intent intent=new Intent(activity,UsersList.class) ;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });


        // Only the user name is used from the selection; it fills the label and re-enables search.
        UsersList.userSelectListener = userSelectListener = new UserSelectListener() {
            @Override
            public void onResult(String UserName, String ClientID, String Phone1, String Email, String Address) {

                userNameView.setText(UserName);
                searchButton.setEnabled(true);
            }
        };

    }

    public void submitOper(String sTransDetail,String sTransStatus,String operation, boolean result)
    {

        // The user name text is passed as both of the last two arguments.
        operListener.onResult(result,serviceNumberInput.getText().toString(),sTransDetail,sTransStatus,operation,userNameView.getText().toString(),userNameView.getText().toString());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back submits empty filters with result false, so the listener is called before closing.
        submitOper("","","",false);
    }
    //----------------------------------------------------
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(AppUtils.session==null) NavigationUtil.restoreSession(activity);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("EXIT", false)) {finish();}
        // Null-checked because an EXIT launch returns from onCreate before searchButton is
        // assigned.
        if (searchButton != null) searchButton.setEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears the static listener only if it is still this screen's, so a newer instance stays
        // registered.
        if (UsersList.userSelectListener == userSelectListener) UsersList.userSelectListener = null;
        super.onDestroy();
    }

}
