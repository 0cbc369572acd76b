/*
 * Registers a device ID against a customer account. The account comes from intent extras, from the
 * user picked in UsersList, or from the current user when the checkbox is ticked; the device ID
 * comes from a text field. On submit, validateInput checks both. A '#'-separated request is then
 * sent through DoOperation, with AddDeviceResponseHandler handling the reply. customerOid is
 * static and is written by both this screen and the UsersList callback set in onCreate.
 */
package com.telnevio.phone.osama.app.OtherServices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.TextUtil;

import app.ui.AddDeviceResponseHandler;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.sim_store.UsersList;
import com.telnevio.phone.osama.app.web.Crypto;

import galvitia.UserSelectListener;
import utils.AppUtils;

public class AddDeviceActivity extends BaseActivity {
    public TextView userIdView;
    public Button submitButton;
    public LinearLayout cancelLayout;
    public CheckBox accountCheckBox;
    public EditText deviceIdInput;
    public AddDeviceActivity self;
    /**
     * Shown in the header; being static, it keeps its value between visits.
     */
    static public String titleText = "";
    /**
     * Empty means no account chosen. Static; cleared when the screen is freshly created so a
     * value from an earlier visit is not reused.
     */
    static public String customerOid = "";

    /**
     * Checks the account before the device ID, so only the first problem is reported. Each failure
     * shows a toast and returns false.
     */
    public final boolean validateInput() {
        if (customerOid.isEmpty()) {
            Toast.makeText(self, "لم يتم اختيار اسم الحساب ", Toast.LENGTH_LONG).show();
            return false;
        } else if (TextUtil.textEquals(deviceIdInput, "")) {
            Toast.makeText(self, "رقم الجهاز الذي ادخلتة غير صحيح ", Toast.LENGTH_LONG).show();
            deviceIdInput.setFocusable(true);
            return false;
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.add_device_activity);

        self = this;
        userIdView = findViewById(R.id.userId);
        submitButton = findViewById(R.id.btn_submit);
        accountCheckBox = findViewById(R.id.check_acc);
        cancelLayout = findViewById(R.id.btn_cncle);
        deviceIdInput = findViewById(R.id.deviceId);


        TextView tv = headerView.findViewById(R.id.title_text);
        tv.setText(titleText);
        ImageButton btnBack = headerView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });
        // A checked box registers the device for the current user's own account.
        accountCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unchecking only re-enables the picker; customerOid keeps the current user's
                // value until another account is chosen.
                if (accountCheckBox.isChecked()) {
                    customerOid = AppUtils.userOid;
                    userIdView.setEnabled(false);
                } else {
                    userIdView.setEnabled(true);
                }

            }
        });

        // The reset runs only on a fresh start and before the extras are read, so an account
        // passed in the intent still takes effect.
        if (saveInstanceState == null) {
            customerOid = "";
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            customerOid = bundle.getString("CustOID");
            String name = bundle.getString("CustUserID");
            userIdView.setText(name);
        }

        userIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(self, UsersList.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                self.startActivity(i);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (validateInput()) {
                        // The request name joins the prefix, the current time in milliseconds,
                        // RegClientDev and this device's id. For example, customerOid 42 and
                        // device field ABC give the operation token 42#ABC.
                        String requestName = AppUtils.requestPrefix
                                + "#" + System.currentTimeMillis()
                                + "#RegClientDev"
                                + "#" + Crypto.getDeviceId(self);
                        String operationToken = customerOid
                                + "#" + deviceIdInput.getText().toString();
                        DoOperation op = new DoOperation(requestName, operationToken, self);
                        op.DoOper(new AddDeviceResponseHandler(AddDeviceActivity.this));
                    }
                } catch (Exception e) {
                    AppUtils.showAlert(e.getMessage(), self.getResources().getString(R.string.act_warning), self);
                }
            }
        });
        // UsersList calls this static listener when a user is picked. The chosen name is shown,
        // and its OID becomes the account to register. The listener captures this activity, so
        // selections go to the most recently created AddDeviceActivity.
        UsersList.userSelectListener = new UserSelectListener() {
            @Override
            public void onResult(String userId, String name, String balance, String credit, String customerOID) {
                userIdView.setText(name);
                customerOid = customerOID;
            }
        };
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
