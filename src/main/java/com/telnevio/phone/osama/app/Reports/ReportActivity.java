/*
 * Hub screen for reports: each button opens a report screen and hands it its settings through
 * static fields set just before startActivity, because the target reads them when it is created.
 * selectedAccount is the shared filter: the user-list callback fills it, reset clears it, and the
 * report buttons and the search callback read it. The detail report goes through PickerActivity,
 * which calls back into reportCallback to send a TRSearch request whose reply goes to
 * ReportResponseHandler. Callbacks are installed in static slots of PickerActivity and UsersList,
 * and onDestroy removes the picker callback only while it still belongs to this instance.
 */
package com.telnevio.phone.osama.app.Reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.sim_store.UsersList;
import com.telnevio.phone.osama.app.web.Crypto;

import galvitia.UserSelectListener;

import utils.AppUtils;

import callbacks.PickerResultCallback;
import callbacks.ReportResponseHandler;

public class ReportActivity extends BaseActivity {

    /**
     * Set to this in onCreate, so the anonymous listeners can reach the activity through a plain
     * field.
     */
    public ReportActivity hostActivity;
    /**
     * "" means no user is selected, and reset restores it. The account report and the search
     * callback replace "" with AppUtils.userName and store that value back here.
     */
    public String selectedAccount="";

    public TextView txt_User_account,txt_User_name,txt_User_type,titleTxt;
    /**
     * Static, so the header shows whatever value it holds when onCreate runs.
     */
    public static String title;
    public String detailsTitle;
    /** Main-thread handler, used to start screens after the current click returns. */
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Kept so that onDestroy can check whether the static PickerActivity.reportService still
     * belongs to this instance.
     */
    private PickerResultCallback reportCallback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        hostActivity=this;

        Intent intent=getIntent();

        // finish() only schedules the close, so the rest of onCreate still runs for an EXIT
        // intent.
        if(intent.getBooleanExtra("EXIT", false)){
            finish();
        }

        titleTxt=headerView.findViewById(R.id.title_text);
        titleTxt.setText(title);
        ImageButton btnBack=headerView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button resetBtn=findViewById(R.id.reset);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the three user fields and the filter. After that, the account
                // report and the search fall back to the user's own account, and the total reports
                // send an empty filter.
                txt_User_name.setText("");
                txt_User_type.setText("");
                txt_User_account.setText("");
                selectedAccount="";
            }
        });

        findViewById(R.id.btn_total_rep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TotalPaymentActivity reads reportTitle, accountFilter and reportType in its
                // onCreate, so all three must be set before startActivity; because they are
                // static, the last click wins.
                Intent intent=new Intent(hostActivity,TotalPaymentActivity.class);
                TotalPaymentActivity.reportTitle=getString(R.string.lyt_report_total_title);
                // The total reports pass selectedAccount unchanged, so with no user chosen and no
                // earlier fallback the filter is "".
                TotalPaymentActivity.accountFilter=selectedAccount;
                // With TRTotals, the totals screen loads transfer services rather than the
                // services of one type.
                TotalPaymentActivity.reportType="TRTotals";
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostActivity.startActivity(intent);
            }
        });

        findViewById(R.id.btn_commission_rep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(hostActivity,TotalPaymentActivity.class);
                TotalPaymentActivity.reportTitle="تقرير العمولة";
                TotalPaymentActivity.accountFilter=selectedAccount;
                // Any type other than TRTotals is passed by its name to the service lookup on the
                // totals screen.
                TotalPaymentActivity.reportType="CommissionTotals";
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostActivity.startActivity(intent);
            }
        });

        findViewById(R.id.btn_received_amount_rep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(hostActivity,TotalPaymentActivity.class);
                TotalPaymentActivity.reportTitle="تقرير الحصالة";
                TotalPaymentActivity.accountFilter=selectedAccount;
                TotalPaymentActivity.reportType="RecivedDiffTotals";
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostActivity.startActivity(intent);
            }
        });

        findViewById(R.id.btn_detail_rep).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both assignments store the same string; the picker is then started from the
                // handler after this click returns.
                detailsTitle=getString(R.string.lyt_report_details_title);
                String title=ReportActivity.title;
                detailsTitle=getString(R.string.lyt_report_details_title);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent=new Intent(hostActivity,PickerActivity.class);
                        // Set before the start, in the same static style as the totals reports;
                        // the picker's result comes back through reportCallback.
                        PickerActivity.screenTitle="التقرير التفصيلي";
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

            }
        });

        // The account report goes through OpenAccountReportListener, which posts the launch
        // through handler.
        findViewById(R.id.btn_reports).setOnClickListener(new OpenAccountReportListener(this));
        findViewById(R.id.btn_in_out_trans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(hostActivity,InandOutTransferActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostActivity.startActivity(intent);
            }
        });

        findViewById(R.id.btn_remm_rep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(hostActivity,RemmtncReportActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostActivity.startActivity(intent);


            }
        });

        findViewById(R.id.all_pay_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(hostActivity,TotalPaymentActivity.class);
                TotalPaymentActivity.reportTitle="اجمالي التحصيلات";
                TotalPaymentActivity.accountFilter=selectedAccount;
                TotalPaymentActivity.reportType="CollectTotals";
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostActivity.startActivity(intent);
            }
        });

        findViewById(R.id.pay_rep_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PaymentOperActivity receives "1" through its static lastParam before it starts.
                PaymentOperActivity.lastParam="1";

                Intent intent=new Intent(hostActivity,PaymentOperActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostActivity.startActivity(intent);


            }
        });

        reportCallback=new PickerResultCallback() {
            @Override
            public void onCancel() {

            }
            @Override
            public void onResult(boolean cancel, String account, String accountType, String userName, String sDate, String eDate, String userId) {
                // The search runs only when the first flag is true; a false flag or onCancel does
                // nothing.
                if (cancel) {
                    String title = ReportActivity.title;
                    AppGlobals.showProgressDialog(hostActivity);
                    try {
                        String s = hostActivity.getResources().getString(R.string.smstext_parser);
                        // fall back to the own account when no user was selected
                        selectedAccount=selectedAccount.equals("")? AppUtils.userName:selectedAccount;
                        String header = AppUtils.requestPrefix + s + System.currentTimeMillis() + s + "TRSearch" + s + Crypto.getDeviceId(hostActivity);
                        // Seven fields in this order: selectedAccount, account, end date, start
                        // date, userId, accountType, userName; the end date comes before the start
                        // date.
                        String body = selectedAccount + s + account + s + eDate + s + sDate + s + userId + s+accountType+s+userName;

                        DoOperation dp = new DoOperation(header, body, hostActivity);
                        // The reply goes to a ReportResponseHandler built with this activity.
                        dp.DoOper(new ReportResponseHandler(ReportActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures while building or sending are shown as an alert titled with
                        // act_warning.
                        AppUtils.showAlert(e.getMessage(), hostActivity.getResources().getString(R.string.act_warning),hostActivity);
                    }
                }
            }
        };
        // This is a static slot, so the ReportActivity that ran onCreate last receives the picker
        // results.
        PickerActivity.reportService=reportCallback;

        txt_User_account=findViewById(R.id.txt_user_account);
        txt_User_type=findViewById(R.id.txt_user_type);
        txt_User_name=findViewById(R.id.txt_user_name);
        // Tapping the name opens the same user list as the users button.
        txt_User_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentTitle=titleTxt.getText().toString();
                Intent intent=new Intent(hostActivity,UsersList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostActivity.startActivity(intent);
            }
        });
        final Button selectUserBtn=findViewById(R.id.btn_users);
        selectUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentTitle=titleTxt.getText().toString();
                Intent intent=new Intent(hostActivity,UsersList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostActivity.startActivity(intent);
            }
        });
        // Filled from UsersList: the chosen account becomes the filter and fills the account and
        // name fields; the type field is not touched.
        UserSelectListener callback=new UserSelectListener() {
            @Override
            public void onResult(String account, String userName, String accountType, String userType,String accOper) {
                selectedAccount=account;
                txt_User_account.setText(account);
                txt_User_name.setText(userName);
            }
        };
        UsersList.userSelectListener=callback;
        // The two calls together leave the button enabled.
        selectUserBtn.setEnabled(false);selectUserBtn.setEnabled(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slot is cleared only if it is still this instance's callback, so destroying an older
        // ReportActivity does not remove a newer one's callback.
        if(PickerActivity.reportService==reportCallback){
            PickerActivity.reportService=null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item falls through to the base class handling.
        int id=item.getItemId();
        return super.onOptionsItemSelected(item);
    }

}
