/*
 * Builds a totals report of incoming or outgoing transfers over a date range. The radio group
 * picks the direction. Incoming hides the user cards and clears any chosen user, while outgoing
 * shows the user selection card. Tapping the user field opens UsersList, and the static
 * UsersList.userSelectListener writes the chosen name and id back here. Date fields use
 * PickerDateActivity through its static dateListener. The set-date button joins a resource-defined
 * separator, "FeedTotals" and the device id into an operation string. It also builds a ten-field
 * parameter string, then hands both to DoOperation with a TransferReportCallback.
 */
package com.telnevio.phone.osama.app.Reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.sim_store.UsersList;
import com.telnevio.phone.osama.app.web.Crypto;

import galvitia.UserSelectListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.callbacks.AppGlobals;

import callbacks.PickerDateCallback;

import utils.AppUtils;

import aavax.xml.stream.DialogUtils;

import helpers.SpinnerHelper;

import handlers.TransferReportCallback;

public class InandOutTransferActivity extends BaseActivity
{
    public CardView allUsersCard, selectUserCard;
    public RadioGroup transferTypeGroup;
    public TextView startDateView, endDateView;
    /**
     * Set by each date field's click before the picker opens. The date callback reads it to choose
     * which field receives the result.
     */
    public boolean pickingEndDate = false;
    public TextView operTitleView, accountUserView;
    /**
     * Stays empty until a user is picked from UsersList. It is sent as the last parameter and
     * cleared when incoming is chosen.
     */
    public String selectedUserId = "";
    public Button setDateButton, cancelButton;
    public CheckBox allUsersCheckBox;
    /**
     * "1" means incoming and "2" means outgoing, as set by the radio listener. It starts at "1"
     * before any radio change.
     */
    public String transferType = "1";
    /**
     * A constant sent as the ninth parameter.
     */
    public final String reportType = "1";

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_rep_activity);

        operTitleView = findViewById(R.id.txt_oper_title);
        RadioButton inRadioButton = (RadioButton) findViewById(R.id.rdo_in);
        RadioButton outRadioButton = (RadioButton) findViewById(R.id.rdo_out);
        setDateButton = (Button) findViewById(R.id.setdate);
        cancelButton = (Button) findViewById(R.id.cancel);
        allUsersCheckBox = (CheckBox) findViewById(R.id.chk_allUser);
        accountUserView = (TextView) findViewById(R.id.AccUserId);

        startDateView = (TextView) findViewById(R.id.start_d);
        endDateView = (TextView) findViewById(R.id.End_d);
        Calendar cal1 = Calendar.getInstance();
        // Both fields start at today's date, formatted as yyyy/MM/dd and then passed through
        // SpinnerHelper.formatDate.
        startDateView.setText(SpinnerHelper.formatDate(new SimpleDateFormat("yyyy/MM/dd").format(cal1.getTime())));
        Calendar cal2 = Calendar.getInstance();
        endDateView.setText(SpinnerHelper.formatDate(new SimpleDateFormat("yyyy/MM/dd").format(cal2.getTime())));
        transferTypeGroup = (RadioGroup) findViewById(R.id.trans_group);
        allUsersCard = (CardView) findViewById(R.id.all_users_card);
        selectUserCard = (CardView) findViewById(R.id.slect_userCard);
        // Only rdo_in and rdo_out are handled. Any other checked id leaves the title, cards and
        // transferType unchanged.
        transferTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Check which radio button was selected
                switch (checkedId)
                {
                    case R.id.rdo_in:
                        // Show incoming transfers operation
                        operTitleView.setText("التحويلات الواردة");
                        // Hide the user selection cards and clear the selected user
                        allUsersCard.setVisibility(View.GONE);
                        selectUserCard.setVisibility(View.GONE);
                        allUsersCheckBox.setChecked(false);
                        accountUserView.setText("");
                        // The shown name and selectedUserId are both cleared here.
                        selectedUserId = "";
                        transferType = "1";

                        break;

                    // Outgoing only shows selectUserCard. allUsersCard and the all-users checkbox
                    // keep their current state, and any earlier selectedUserId is kept.
                    case R.id.rdo_out:
                        operTitleView.setText("التحويلات الصادرة");
                        selectUserCard.setVisibility(View.VISIBLE);

                        transferType = "2";

                        break;
                }
            }
        });
        ImageButton btnBack = headerView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        TextView toptitle = headerView.findViewById(R.id.title_text);
        // The header title copies the operation title once at creation. Later radio changes update
        // operTitleView but not the header.
        toptitle.setText(operTitleView.getText().toString());
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Opens UsersList. The pick comes back through the static listener set below.
        accountUserView.setOnClickListener(new OpenUsersListListener());
        UserSelectListener userSelectListener = new UserSelectListener()
        {
            @Override
            public void onResult(String userUserId, String userName, String sdata, String type, String jsonData)
            {
                accountUserView.setText(userName);
                selectedUserId = userUserId;
            }
        };
        // Static, so it replaces any listener set earlier. Only the id and name from the result
        // are used; sdata, type and jsonData are ignored.
        UsersList.userSelectListener = userSelectListener;
        endDateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                pickingEndDate = true;
                // Mode 1 is the only mode the date callback handles.
                PickerDateActivity.pickerMode = 1;
                Intent intent = new Intent(currentActivity, PickerDateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                currentActivity.startActivity(intent);
            }
        });

        startDateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                pickingEndDate = false;
                PickerDateActivity.pickerMode = 1;
                Intent intent = new Intent(currentActivity, PickerDateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                currentActivity.startActivity(intent);
            }
        });
        // Replaces the static picker listener with this screen's. A returned date goes to the end
        // or start field according to pickingEndDate at that moment.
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
        setDateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The separator text comes from resources and is placed between every field of
                // both strings.
                final String smsParser = currentActivity.getResources().getString(R.string.smstext_parser);
                String startDate = startDateView.getText().toString().replace("/", "-");
                String endDate = endDateView.getText().toString().replace("/", "-");
                StringBuilder operBuilder = new StringBuilder();
                // With prefix P, separator S and device id D, the operation is "PSSFeedTotalsSD".
                operBuilder.append(AppUtils.requestPrefix).append(smsParser).append(smsParser);
                String operationName = "FeedTotals";
                operBuilder.append(operationName).append(smsParser);
                operBuilder.append(Crypto.getDeviceId(currentActivity));
                String fullOperation = operBuilder.toString();

                // Fields in order are userName, start, end, "1", transferType, "", "", "0",
                // reportType and selectedUserId. For incoming with no user and separator S, the
                // parameters become "uSsSeS1S1SSS0S1S" for user u, start s and end e.
                StringBuilder paramsBuilder = new StringBuilder();
                DialogUtils.appendParts(paramsBuilder, AppUtils.userName, smsParser, startDate, smsParser);
                DialogUtils.appendParts(paramsBuilder, endDate, smsParser, "1", smsParser);
                DialogUtils.appendParts(paramsBuilder, transferType, smsParser, "", smsParser);
                DialogUtils.appendParts(paramsBuilder, "", smsParser, "0", smsParser);
                paramsBuilder.append(reportType).append(smsParser);
                paramsBuilder.append(selectedUserId);
                String params = paramsBuilder.toString();
                try
                {
                    DoOperation fetchOp = new DoOperation(fullOperation, params, currentActivity);
                    fetchOp.DoOper(new TransferReportCallback());
                }
                catch (Exception e)
                {
                    // On failure, any global progress dialog is dismissed and the exception
                    // message is shown as a long toast.
                    AppGlobals.dismissDialog();
                    e.printStackTrace();
                    Toast.makeText(currentActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
