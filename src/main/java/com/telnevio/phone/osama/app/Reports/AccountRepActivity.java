/*
 * Lets the user choose a date range, a pay-default flag and an account type, then sends an account
 * statement request whose reply goes to AccountReportCallback. Both date fields start at today's
 * date, and tapping either one opens PickerDateActivity. The static
 * PickerDateActivity.dateListener writes the picked date into whichever field pickingEndDate names
 * when the pick arrives. The search button builds a '#'-joined operation string and a '#'-joined
 * parameter string, then passes both to DoOperation. accountId and titleText are read from static
 * fields rather than from the launching Intent.
 */
package com.telnevio.phone.osama.app.Reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mgr_TransferActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.callbacks.AppGlobals;

import app.channel.ui.ClickActionListener;

import utils.AppUtils;

import callbacks.AccountReportCallback;
import callbacks.AccountTypeItemListener;
import callbacks.PickerDateCallback;

import helpers.SpinnerHelper;

import aavax.xml.stream.DialogUtils;

public class AccountRepActivity extends BaseActivity
{
    /**
     * Static, so every instance shares one value. It is read only when search is pressed and
     * becomes the first request parameter.
     */
    public static String accountId;
    public static String titleText = "";
    public TextView startDateView;
    public TextView endDateView;
    public CheckBox chkPayDefault;
    public Spinner accountTypeSpinner;
    /**
     * Appended unchanged as the last search parameter.
     */
    public String accountType;
    public AccountRepActivity selfActivity;
    public String accountKey = "";
    /**
     * Each date field's click sets this before the picker opens. The shared date callback reads it
     * to pick the target field.
     */
    public boolean pickingEndDate = false;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_picker);
        selfActivity = this;
        // An Intent carrying EXIT=true closes the screen right after the layout is set, before any
        // listener is attached.
        if (getIntent().getBooleanExtra("EXIT", false))
        {
            finish();
            return;
        }
        TextView toptitle = headerView.findViewById(R.id.title_text);
        toptitle.setText(titleText);
        ImageButton btnBack = headerView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        startDateView = findViewById(R.id.start_d);
        endDateView = findViewById(R.id.End_d);
        new PickerDateActivity();
        getCurrentDate();
        startDateView.setText(getCurrentDate());
        endDateView.setText(getCurrentDate());
        endDateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pickingEndDate = true;
                // Mode 1 is the only mode the callback below acts on. This static field is set
                // before launch so the picker has it when it starts.
                PickerDateActivity.pickerMode = 1;
                Intent intent = new Intent(selfActivity, PickerDateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                selfActivity.startActivity(intent);
            }
        });

        startDateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pickingEndDate = false;
                PickerDateActivity.pickerMode = 1;
                Intent intent = new Intent(selfActivity, PickerDateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                selfActivity.startActivity(intent);
            }
        });
        // The listener is a static field, so it replaces whatever listener an earlier screen
        // installed. pickingEndDate is read when the date arrives, not when the picker opened. For
        // example, tapping the end field sets it to true, so the returned text lands in
        // endDateView.
        PickerDateActivity.dateListener = new PickerDateCallback()
        {
            @Override
            public void onDateSelected(String dateText, int mode)
            {
                if (mode == 1)
                {
                    TextView activeTextView = pickingEndDate ? endDateView : startDateView;
                    activeTextView.setText(dateText);
                }
            }

            @Override
            public void onCancel()
            {

            }
        };

        chkPayDefault = findViewById(R.id.chk_pay_default);
        chkPayDefault.setOnClickListener(new ClickActionListener(3, this));
        Button btnSearch = findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Every '/' becomes '-', so a shown value a/b/c is sent as a-b-c.
                String startDate = startDateView.getText().toString().replace("/", "-");
                String endDate = endDateView.getText().toString().replace("/", "-");
                // An empty key falls back to AppUtils.userName. That value is kept, so later
                // searches skip the fallback.
                accountKey = accountKey.equals("") ? AppUtils.userName : accountKey;
                // With prefix P and device id D, the result is "P##AccStat2#D". The explicit "#"
                // plus the code's leading '#' give two marks.
                StringBuilder operationBuilder = new StringBuilder();
                operationBuilder.append(AppUtils.requestPrefix).append("#");
                String operationCode = "#AccStat2#";
                operationBuilder.append(operationCode);
                String strOper = operationBuilder.append(Crypto.getDeviceId(selfActivity)).toString();

                StringBuilder paramsBuilder = new StringBuilder();
                // Parameters are accountId#start#end#flag#accountType, in that order, with no
                // trailing separator.
                DialogUtils.appendParts(paramsBuilder, accountId, "#", startDate, "#");
                paramsBuilder.append(endDate).append("#");
                // The flag is "1" when the checkbox is ticked and "0" otherwise.
                paramsBuilder.append(chkPayDefault.isChecked() ? "1" : "0").append("#");
                paramsBuilder.append(accountType);

                String params = paramsBuilder.toString();
                // The static report title is set before the request, so it is already in place
                // when the reply is handled.
                com.telnevio.phone.osama.app.RepViewerActivity.reportTitle = selfActivity.getResources().getString(R.string.detailsofreports);
                try
                {
                    AppGlobals.showProgressDialog(selfActivity);
                    DoOperation fetchOp = new DoOperation(strOper, params, selfActivity);

                    // The callback is bound to this activity, and the reply is handled there
                    // rather than in this method.
                    fetchOp.DoOper(new AccountReportCallback(AccountRepActivity.this));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // A failure while building or sending the request is shown as an alert titled
                    // with the warning string.
                    AppUtils.showAlert(e.getMessage(), getResources().getString(R.string.act_warning), AccountRepActivity.this);
                }
            }
        });
        accountTypeSpinner = findViewById(R.id.spnr_accout_type);
        accountTypeSpinner.setTag("");
        accountTypeSpinner.setOnItemSelectedListener(new AccountTypeItemListener(AccountRepActivity.this));
    }

    /**
     * Today's date is formatted as yyyy/MM/dd in the default locale and time zone. The result then
     * passes through SpinnerHelper.formatDate, and the returned text is what both date fields show
     * at start.
     */
    public final String getCurrentDate()
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String currentDate = sdf.format(cal.getTime());
        return SpinnerHelper.formatDate(currentDate);
    }

    @Override
    public final void onBackPressed()
    {
        finish();
    }
}
