/*
 * Lets the user write a titled note for one customer and send it to the server with DoOperation,
 * along with a notify type of "1" or "0" chosen by a radio group. The customer comes either from
 * the launching Intent's extras or from the UsersList picker, opened by tapping the user id, which
 * answers through a UserSelectListener this activity puts in a static field. customerOid and
 * pageTitle are static, so pageTitle must be set before launch and the customer id outlives each
 * instance. The server reply goes to SendNotificationResponseHandler.
 */
package com.telnevio.phone.osama.app.OtherServices;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.sim_store.UsersList;
import com.telnevio.phone.osama.app.web.Crypto;

import galvitia.UserSelectListener;

import utils.AppUtils;

import app.callbacks.AppGlobals;

import app.ui.SendNotificationResponseHandler;

public class SendNotificationActivity extends BaseActivity {
    public EditText noteText;
    public EditText noteTitleText;
    public Button submitButton;
    public Button cancelButton;
    public TextView userIdText;
    public RadioGroup notifyTypeGroup;
    /**
     * Starts as "1", the value the yes button sets, so an untouched radio group sends 1.
     */
    public String notifyType = "1";
    /**
     * Shared by all instances; written from the extras and by the picker callback, and checked
     * against "" before sending.
     */
    public static String customerOid = "";
    /**
     * Read once in onCreate, so it has to be assigned before this activity starts.
     */
    public static String pageTitle = "";
    private UserSelectListener userSelectListener;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_notification);

        noteText = findViewById(R.id.txtNote);
        noteTitleText = findViewById(R.id.note_title);
        submitButton = findViewById(R.id.btn_submt);
        cancelButton = findViewById(R.id.btnCncl);
        userIdText = findViewById(R.id.Not_userId);
        notifyTypeGroup = findViewById(R.id.rdo_notify_type);

        TextView pageTitleText = headerView.findViewById(R.id.title_text);
        pageTitleText.setText(SendNotificationActivity.pageTitle);

        ImageButton backButton = headerView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendNotificationActivity.this.finish();
            }
        });
        //--------------------------- Notification Type -----------------------------------
        notifyTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known button ids change the value; any other id keeps the previous
                // choice.
                if (checkedId == R.id.rdo_yes) {
                    notifyType = "1";
                } else if (checkedId == R.id.rdo_no) {
                    notifyType = "0";
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean canContinue = true;

                    // Checks stop at the first failure, in order: no customer, empty note, then a
                    // # in the title or note, each with its own toast.
                    if (SendNotificationActivity.customerOid.equals("")) {
                        Toast.makeText(currentActivity, "قم بأختيار الحساب لأرسال ألاشعار الية ", Toast.LENGTH_LONG).show();
                        canContinue = false;
                    } else if (noteText.getText().toString().equals("")) {
                        Toast.makeText(currentActivity, "قم بكتابة الاشعار المطلوب ارساله", Toast.LENGTH_LONG).show();
                        canContinue = false;
                    } else if (noteTitleText.getText().toString().contains("#") || noteText.getText().toString().contains("#")) {
                        Toast.makeText(currentActivity, "لا يمكن استخدام الرمز # في العنوان أو الاشعار", Toast.LENGTH_LONG).show();
                        canContinue = false;
                    }

                    if (canContinue) {
                        String url = AppUtils.requestPrefix + "#" + System.currentTimeMillis() + "#SndClntNotif#" + Crypto.getDeviceId(BaseActivity.currentActivity);
                        String param = "2#" + SendNotificationActivity.customerOid + "#1#" + noteTitleText.getText().toString() + "#" + noteText.getText().toString() + "#" + notifyType;

                        AppGlobals.showProgressDialog(BaseActivity.currentActivity);

                        DoOperation operation = new DoOperation(url, param, currentActivity);
                        operation.DoOper(new SendNotificationResponseHandler(SendNotificationActivity.this));
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    // Any exception while building or starting the request is shown as an alert
                    // titled with the act_warning string.
                    AppUtils.showAlert(exp.getMessage(), BaseActivity.currentActivity.getResources().getString(R.string.act_warning), SendNotificationActivity.this);
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendNotificationActivity.this.finish();
            }
        });

        //--------------------------- get customerOid and CustomerUserId -----------------------------
       Bundle extra = this.getIntent().getExtras();
        // With extras, CustOID replaces the static customerOid and CustUserID is displayed;
        // without them the static id keeps its earlier value.
        if (extra != null) {
            SendNotificationActivity.customerOid = extra.getString("CustOID");
            String customerUserId = extra.getString("CustUserID");

            userIdText.setText(customerUserId);
        }

        //-------------------------------- Open Users List --------------------------------------
        userIdText.setOnClickListener(new UsersListOpener());
        // A picker result overwrites both the shown user id and the static customerOid, so a
        // selection wins over an id from the extras.
        userSelectListener = new UserSelectListener() {
            @Override
            public void onResult(String customerOid, String customerUserId, String customerTypeId, String branchText, String branchOid) {
                SendNotificationActivity.this.userIdText.setText(customerUserId);
                SendNotificationActivity.customerOid = customerOid;
            }
        };
        UsersList.userSelectListener = userSelectListener;
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still holds this instance's listener, so a newer instance's
        // listener stays; otherwise the static field would keep this destroyed activity reachable
        // through the anonymous class.
        if (UsersList.userSelectListener == userSelectListener) {
            UsersList.userSelectListener = null;
        }
        super.onDestroy();
    }
}
