package com.telnevio.phone.osama.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import org.json.JSONObject;

import app.callbacks.AppGlobals;
import com.google.gson.Gson;
import utils.AppUtils;

/**
 * Asks the server to send a code to the user: GETCODE (forgotten password, a "Req" JSON request,
 * nobody logged in) or GETREGCODE (add this phone, a DoOp of the logged-in user). Then opens
 * ChangePass, where the code is entered. Settings come from the static fields.
 */
public class RequstCode extends AppCompatActivity {
    public static String title = "";
    /** The explanation shown above the user id. */
    public static String message = "";
    /** GETCODE or GETREGCODE. */
    public static String requestType = "GETCODE";
    /** Set by the main menu: the logged-in user adds this phone. */
    public static boolean addDevice;
    /** Set when the login screen itself asked for the code: the user id is the saved one. */
    public static boolean fromLogin;

    public RequstCode context;
    /** addDevice as it was when this screen opened. */
    public boolean adding;
    public EditText userIdEdit;
    public Button sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requst_code);
        context = this;
        adding = addDevice;
        addDevice = false;
        ((TextView) findViewById(R.id.title_text)).setText(title);
        ((TextView) findViewById(R.id.txt_info)).setText(message);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());
        userIdEdit = (EditText) findViewById(R.id.txt_user_id);
        sendButton = (Button) findViewById(R.id.btn_send_code);

        String[] saved = AppGlobals.networkClient.getSavedCredentials();
        if (adding && AppUtils.userName != null && !AppUtils.userName.equals("")) {
            userIdEdit.setText(AppUtils.userName);
        } else if (saved != null) {
            userIdEdit.setText(saved[0]);
        }
        // The logged-in or saved user cannot ask a code for somebody else.
        userIdEdit.setEnabled(!(adding || fromLogin) || userIdEdit.getText().length() == 0);
        sendButton.setOnClickListener(v -> sendRequest());
        ((Button) findViewById(R.id.btn_have_code)).setOnClickListener(v -> {
            if (checkUserId()) {
                openCodeScreen("");
            }
        });
    }

    public final boolean checkUserId() {
        String user = userIdEdit.getText().toString().trim();
        if (user.equals("") || user.contains("#")) {
            AppUtils.showAlert(getString(R.string.act_incorrect_userid), getString(R.string.act_error), this);
            return false;
        }
        return true;
    }

    /** Sends the code request; a success reply opens ChangePass. */
    public final void sendRequest() {
        if (!checkUserId()) {
            return;
        }
        final String user = userIdEdit.getText().toString().trim();
        final String sep = getString(R.string.smstext_parser);
        getReqResult result = new getReqResult() {
            @Override
            public void getValue(String reply) {
                AppGlobals.dismissDialog();
                sendButton.setEnabled(true);
                String[] fields = reply.split(sep);
                String status = fields[0].toUpperCase();
                if (status.equals("OK") || status.equals("HOLD")) {
                    openCodeScreen(fields.length > 1 ? fields[1] : "");
                } else {
                    String text = fields.length >= 3 ? "(" + fields[1] + "): " + fields[2] : reply;
                    AppUtils.showAlert(text, getString(R.string.act_fail), context);
                }
            }

            @Override
            public void getErrorValue(String error) {
                AppGlobals.dismissDialog();
                sendButton.setEnabled(true);
            }
        };
        sendButton.setEnabled(false);
        AppGlobals.showProgressDialog(this);
        try {
            if (requestType.equals("GETREGCODE")) {
                String header = AppUtils.requestPrefix + sep + System.currentTimeMillis() + sep + "GETREGCODE" + sep + Crypto.getDeviceId(this);
                new DoOperation(header, user + sep + Crypto.getDeviceId(this), this).DoOper(result);
            } else {
                // The same envelope as the CHANGEPASS request that follows on ChangePass.
                String header = requestType + sep + "3.4.110" + sep + Crypto.getDeviceId(this) + sep + Crypto.playerId;
                AppRequestTyped request = new AppRequestTyped<>();
                request.AppId = AppUtils.appId;
                request.UserID = user;
                request.UserToken = Crypto.encrypt(header, "");
                request.OperationToken = Crypto.encrypt(user, "");
                JSONObject json = new JSONObject(new Gson().toJson(request));
                new DoOperation(this, json, "Req").SenReqDate(result);
            }
        } catch (Exception ex) {
            AppGlobals.dismissDialog();
            sendButton.setEnabled(true);
            AppUtils.showAlert(ex.getMessage(), getString(R.string.act_warning), this);
        }
    }

    /** Opens the code-entry screen; regToken is what the server sent back with the code. */
    public final void openCodeScreen(String regToken) {
        Intent intent = new Intent(this, ChangePass.class);
        intent.putExtra("title", title);
        intent.putExtra("requestType", requestType);
        intent.putExtra("userId", userIdEdit.getText().toString().trim());
        intent.putExtra("regInfo", regToken.equals("") ? Build.MANUFACTURER + " " + Build.MODEL : regToken);
        intent.putExtra("openRegister", RegisterActivity.forgetPasswordPending && !adding);
        startActivity(intent);
        finish();
    }
}
