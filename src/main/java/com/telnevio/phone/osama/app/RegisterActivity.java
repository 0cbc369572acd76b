/*
 * Runs the registration screen: it builds the form, stores what the user enters and signs them up
 * and then logs them in with the server. onCreate clears two cached tables, styles the window and
 * wires the buttons; the save button stays disabled until the policy box is ticked. A save click
 * encrypts the PIN, rewrites the local UserData row and calls sendSignUpRequest. That method posts
 * a "SignUp" JSON request; on success it stores the returned key and account details in App.prefs
 * and AppUtils statics, verifies the user, then calls sendLogInRequest, which hands a delimited
 * operation string to DoOperation with a RegisterResultHandler. registerActivity must be set by
 * onCreate before any of these run, because every network and alert step reaches the context
 * through it.
 */
package com.telnevio.phone.osama.app;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.SignUpResponse;
import com.telnevio.phone.osama.app.VollyReq.getJsonResult;
import com.telnevio.phone.osama.app.web.Crypto;

import app.storage.Preferences;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import app.callbacks.PermissionActivity;
import app.callbacks.RegisterResultHandler;

/**
 * Extends PermissionActivity, which supplies the showRationale flag that onCreate and the save
 * handler set.
 */
public class RegisterActivity extends PermissionActivity {

    /**
     * Set to true only when the forgot-password screen is opened from this activity; it is static,
     * so the flag outlives this instance.
     */
    public static boolean forgetPasswordPending;
    /**
     * Holds a single space until a successful sign-up replaces it with the server's SMS number,
     * which is also saved under "PHONENUM".
     */
    public static String smsNumber = " ";
    /**
     * Holds a single space until sign-up succeeds; then it holds the user OID as text, also saved
     * under "OID".
     */
    public static String userOid = " ";
    public EditText pinCodeInput;
    /**
     * Self-reference assigned in onCreate; the static sendLogInRequest can reach a Context only
     * through this field, so calling it earlier fails.
     */
    public RegisterActivity registerActivity;
    public TextView saveButton;
    public EditText userIdInput;

    /**
     * Maps dataId to a preference key: 1 ENCKEY, 2 user_name, 3 password, 4 USERBALANC, 5
     * USERNAME; any other id writes nothing. For example, (x, 3, "1234") stores "1234" under
     * "password". Each write catches and prints its own exception, so a failed write never reaches
     * the caller.
     */
    public static void saveUserData(RegisterActivity register, int dataId, String value) {
        Preferences preferences = null;
        switch (dataId) {
            case 1:
                try {
                    preferences = App.prefs;
                    preferences.putString("ENCKEY", value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 2:
                try {
                    preferences = App.prefs;
                    preferences.putString("user_name", value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 3:
                try {
                    preferences = App.prefs;
                    preferences.putString("password", value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 4:
                try {
                    preferences = App.prefs;
                    preferences.putString("USERBALANC", value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 5:
                try {
                    preferences = App.prefs;
                    preferences.putString("USERNAME", value);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Runs as the last step of a successful sign-up. Both strings join fields with the
     * smstext_parser resource. If that separator were "|", the first string would be
     * prefix|millis|LogIn2|deviceId, where the prefix is the PIN set just before the call. When
     * the network is down, it shows an alert instead. The outer catch swallows every exception
     * without a message.
     */
    public static void sendLogInRequest(RegisterActivity register) {
        String operationParts = null;
        String operationParam = null;
        try {
            if (AppGlobals.isNetworkAvailable(register.registerActivity)) {
                String str = register.registerActivity.getResources().getString(R.string.smstext_parser);
                String chr = String.valueOf(System.currentTimeMillis()) + str;
                String userPlatform = "LogIn2" + str;
                operationParts = AppUtils.requestPrefix + str + chr
                        + userPlatform + Crypto.getDeviceId(register.registerActivity);
                // Second string: "1", then the same version text used for UserToken, then the
                // player id, joined by the same separator.
                operationParam = "1" + str + "3.4.110" + str + Crypto.playerId;
                try {
                    // The server reply goes to RegisterResultHandler. Only a failure while
                    // building or dispatching the request reaches the access-denied alert below.
                    RegisterResultHandler resultHandler = new RegisterResultHandler(register);
                    DoOperation doOp = new DoOperation(operationParts, operationParam, register.registerActivity);
                    doOp.DoOper(resultHandler);
                } catch (Exception ex) {
                    register.showAccessDenied();
                }
                return;
            }

            AppCompatActivity activity = register.registerActivity;
            AppUtils.showAlert(activity.getResources().getString(R.string.act_network_disconn_alert),
                    register.registerActivity.getResources().getString(R.string.act_error), activity);
            AppGlobals.dismissDialog();
        } catch (Exception ex) {
        }
    }

    /**
     * Starts the sign-up round trip. It runs only after the save handler has written the local
     * UserData row, and the fields are read again inside the callback, so edits made while the
     * request is in flight change what gets stored.
     */
    public final void sendSignUpRequest() {
        try {

            // The dialog opens first. Every failure branch below dismisses it. On the success path
            // the dialog stays open while the login request runs.
            AppGlobals.showProgressDialog(registerActivity);

            if (AppGlobals.isNetworkAvailable(this.registerActivity)) {
                Gson jsonSerializer = new Gson();
                AppRequestTyped requestTyped = new AppRequestTyped<>();
                requestTyped.AppId = AppUtils.appId;
                requestTyped.UserID = this.userIdInput.getText().toString();
                // The token encrypts PIN#millis#version#deviceId#playerId with an empty second
                // argument. The timestamp makes each token differ even for the same PIN.
                requestTyped.UserToken = Crypto.encrypt(this.pinCodeInput.getText().toString() + '#' + System.currentTimeMillis()
                        + "#3.4.110#" + Crypto.getDeviceId(this.registerActivity) + '#' + Crypto.playerId, "");
                String jsonData = jsonSerializer.toJson(requestTyped);
                // This callback handles the parsed JSON reply. It reads ResMsg and ResCode first,
                // then reads ResObject only on success.
                new DoOperation(this.registerActivity, new JSONObject(jsonData), "SignUp").SenDataWithJsonRes(new getJsonResult() {
                    @Override
                    public final void getObjValue(JSONObject reqObject) {
                        Gson jsonSerializer = new Gson();
                        SignUpResponse signUpResponse;
                        try {
                            String res = reqObject.getString("ResMsg");
                            int resCode = reqObject.getInt("ResCode");
                            // Codes 1 and 9 count as success. Any other code shows the server's
                            // ResMsg as a failure alert, re-enables save and stops.
                            if (resCode == 1 || resCode == 9) {
                                signUpResponse = jsonSerializer.fromJson(reqObject.getString("ResObject"), SignUpResponse.class);
                                AppUtils.cryptoKey = signUpResponse.getEncKey();
                                // Stores the raw user id as user_name and the raw PIN as password
                                // through saveUserData cases 2 and 3.
                                RegisterActivity.saveUserData(RegisterActivity.this, 2, RegisterActivity.this.userIdInput.getText().toString());
                                RegisterActivity.saveUserData(RegisterActivity.this, 3, RegisterActivity.this.pinCodeInput.getText().toString());
                            } else {
                                AppGlobals.dismissDialog();
                                RegisterActivity.this.saveButton.setEnabled(true);
                                AppUtils.showAlert(res, registerActivity.getResources().getString(R.string.act_fail), RegisterActivity.this);
                                return;
                            }
                            // The PIN becomes requestPrefix, so it is the leading field of the
                            // string that sendLogInRequest builds.
                            AppUtils.requestPrefix = RegisterActivity.this.pinCodeInput.getText().toString();
                            AppUtils.userName = RegisterActivity.this.userIdInput.getText().toString().trim();
                        } catch (JSONException ex) {
                            throw new RuntimeException(ex);
                        }
                        try {
                            // Continues only if verifyUser returns true for the trimmed id and the
                            // encrypted key. Otherwise the access-denied alert is shown and the
                            // save button stays disabled.
                            boolean isValidUser = AppGlobals.networkClient.verifyUser(RegisterActivity.this.userIdInput.getText().toString().trim(), Crypto.encrypt(signUpResponse.getEncKey(), null));
                            if (isValidUser) {
                                AppUtils.cryptoKey = signUpResponse.getEncKey();
                                // The encryption key is saved under ENCKEY through saveUserData
                                // case 1, as well as held in AppUtils.cryptoKey.
                                saveUserData(RegisterActivity.this, 1, signUpResponse.getEncKey());
                                AppUtils.parentUserName = signUpResponse.getParentUserName().equals("") ? "" : signUpResponse.getParentUserName();
                                AppUtils.parentUserNumber = signUpResponse.getParentUserNumber().equals("") ? "" : signUpResponse.getParentUserNumber();
                                // The OID and SMS number each go to three places: this class's
                                // static field, the AppUtils copy and App.prefs.
                                RegisterActivity.userOid = String.valueOf(signUpResponse.getUserOID());
                                AppUtils.userOid = String.valueOf(signUpResponse.getUserOID());
                                App.prefs.putString("OID", RegisterActivity.userOid);
                                AppUtils.smsNumber = signUpResponse.getSMSNumber();
                                RegisterActivity.smsNumber = signUpResponse.getSMSNumber();
                                App.prefs.putString("PHONENUM", RegisterActivity.smsNumber);
                                if (AppUtils.parentUserName != null || AppUtils.parentUserNumber != null || !AppUtils.parentUserName.equals("") || !AppUtils.parentUserNumber.equals(""))
                                    AppUtils.syncParentInfo(AppGlobals.appContext);
                                // Both credential writes are skipped when appContext is null.
                                // Login still proceeds.
                                if (AppGlobals.appContext != null)
                                    AppUtils.savePassword(AppGlobals.appContext, "");

                                if (AppGlobals.appContext != null)
                                    AppUtils.saveCredentials(AppGlobals.appContext, RegisterActivity.this.userIdInput.getText().toString() + '#' + RegisterActivity.this.pinCodeInput.getText().toString());
                                // Called last, so requestPrefix, the stored key and the
                                // preferences are already set when the login string is built.
                                sendLogInRequest(RegisterActivity.this);
                            } else {
                                AppGlobals.dismissDialog();
                                AppUtils.showAlert(registerActivity.getResources().getString(R.string.act_accessdenied_alert),
                                        registerActivity.getResources().getString(R.string.act_warning), RegisterActivity.this);
                            }
                        } catch (Exception ex) {
                            // Any exception in the verification path ends the same way: the dialog
                            // closes, save is re-enabled and access denied is shown.
                            ex.printStackTrace();
                            AppGlobals.dismissDialog();
                            RegisterActivity.this.saveButton.setEnabled(true);
                            AppUtils.showAlert(registerActivity.getResources().getString(R.string.act_accessdenied_alert),
                                    registerActivity.getResources().getString(R.string.act_warning), RegisterActivity.this);
                        }
                    }
                });
            } else {
                // Offline: save is re-enabled so the user can retry, and no request is sent.
                this.saveButton.setEnabled(true);
                AppCompatActivity activity = this.registerActivity;
                AppUtils.showAlert(activity.getResources().getString(R.string.act_network_disconn_alert),
                        this.registerActivity.getResources().getString(R.string.act_error), activity);
                AppGlobals.dismissDialog();
            }
        } catch (Exception e) {
            Log.v("RegExp", e.getMessage());
        }
    }

    /**
     * Builds the screen and wires every button. It also assigns registerActivity, which all the
     * other methods depend on.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.register_splash);
        registerActivity = this;
        showRationale = true;

        // Empties NwTable and CategoryNwTable each time the activity is created, before anything
        // else reads them.
        DatabaseHelper database = AppGlobals.networkClient;
        database.db = database.getWritableDatabase();
        database.db.delete("NwTable", null, null);
        database.db.delete("CategoryNwTable", null, null);

        int SDKVERSION = Build.VERSION.SDK_INT;
        // Window status and navigation bar colours can only be set from API 21, so older devices
        // keep their default window.
        if (SDKVERSION >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            Drawable background = this.getResources().getDrawable(R.drawable.header_footer_screen);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.setStatusBarColor(this.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(this.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
        this.pinCodeInput = this.findViewById(R.id.txt_pincode);
        this.userIdInput = this.findViewById(R.id.txt_userid);


        // Both fields start empty, so the empty-PIN checks in the save handler apply to a fresh
        // screen.
        userIdInput.setText("");
        pinCodeInput.setText("");

        LinearLayout footerLayout = this.findViewById(R.id.lnyr_foter);
        footerLayout.setVisibility(View.VISIBLE);

        TextView forgetPasswordButton = this.findViewById(R.id.btn_forget_pass);
        forgetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The static flag and the title are set before the new activity starts, so
                // ForgetPwdActivity can read them as it opens.
                RegisterActivity.forgetPasswordPending = true;
                ForgetPwdActivity.title = ((TextView) view).getText().toString();
                Intent intent = new Intent(registerActivity, ForgetPwdActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                registerActivity.startActivity(intent);
            }
        });

        this.saveButton = this.findViewById(R.id.btn_save);
        CheckBox policyCheckBox = this.findViewById(R.id.chk_policy1);
        LinearLayout rateAppLayout = this.findViewById(R.id.liner_start_rate_app);
        // Save starts disabled. Ticking the policy box enables it and swaps the layout's
        // background; unticking reverses both.
        saveButton.setEnabled(false);
        policyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (policyCheckBox.isChecked()) {
                    rateAppLayout.setBackgroundResource(R.drawable.corona_diseaser_seeka);
                    saveButton.setEnabled(true);
                } else {
                    rateAppLayout.setBackgroundResource(R.drawable.corona_diseaser);
                    saveButton.setEnabled(false);
                }
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Hides the soft keyboard only when some view has focus.
                View currentFocus = RegisterActivity.this.getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) RegisterActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(RegisterActivity.this.getCurrentFocus().getWindowToken(), 0);
                }
                pinCodeInput.getText().toString();
                showRationale = false;

                String pinCode = pinCodeInput.getText().toString();
                String userMail = userIdInput.getText().toString();
                String userPin = null;
                try {
                    // An encryption failure shows the exception message and aborts before any
                    // database write.
                    userPin = Crypto.encrypt(pinCode, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String message = ex.getMessage();
                    AppUtils.showAlert(message, registerActivity.getResources().getString(R.string.act_error), RegisterActivity.this);
                    return;
                }

                String message;
                // Checks run in order. An empty encrypted PIN gives the incorrect-PIN message, and
                // an empty raw PIN gives the save-error message. Any non-empty PIN takes the
                // database branch.
                if (userPin.equals("")) {
                    message = registerActivity.getResources().getString(R.string.act_incorrectpin);
                } else if (pinCode.equals("")) {
                    message = registerActivity.getResources().getString(R.string.act_saveerror);
                } else if (pinCode.length() > 0) {
                    DatabaseHelper database = AppGlobals.networkClient;
                    database.db = database.getWritableDatabase();
                    // Clearing UserData first leaves only the row for this attempt once the insert
                    // below runs.
                    database.db.delete("UserData", null, null);

                    String userId = userIdInput.getText().toString().trim();
                    String userNum = String.valueOf(0);

                    database.db = database.getWritableDatabase();
                    database.db.delete("UserData", null, null);
                    ContentValues contentValues = new ContentValues();
                    // Both UserPwd and PinCode receive the encrypted PIN. EncodeKey starts empty
                    // and isVerified starts as "false". The text entered in the user id field is
                    // stored as UserPhone, and "0" is stored as UserMail.
                    contentValues.put("UserId", userId);
                    contentValues.put("UserPwd", userPin);
                    contentValues.put("PinCode", userPin);
                    contentValues.put("EncodeKey", "");
                    contentValues.put("RegDate", "2021");
                    contentValues.put("isVerified", "false");
                    contentValues.put("UserPhone", userMail);
                    contentValues.put("UserMail", userNum);
                    // SQLiteDatabase.insert returns -1 on failure. That case falls through to the
                    // save-fail alert, and no sign-up is sent.
                    long userCriteria = database.db.insert("UserData", null, contentValues);
                    if (userCriteria != -1) {
                        Toast.makeText(registerActivity, registerActivity.getResources()
                                .getString(R.string.act_savesuccess), Toast.LENGTH_LONG).show();

                        try {
                            registerActivity.getResources().getString(R.string.smstext_parser);
                            // A success toast is shown first; then the network sign-up starts, and
                            // any exception here is only printed.
                            sendSignUpRequest();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return;
                    }
                    message = registerActivity.getResources().getString(R.string.act_savefail);
                } else {
                    message = registerActivity.getResources().getString(R.string.act_passworderror);
                }
                AppUtils.showAlert(message, registerActivity.getResources().getString(R.string.act_error), RegisterActivity.this);
            }
        });

        ((TextView) this.findViewById(R.id.txt_version)).setText(
                registerActivity.getResources().getString(R.string.act_version_lable) + " 3.4.110");

        TextView signUpButton = this.findViewById(R.id.btn_sign_up);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The static title is set before the activity starts, so EXT_NewUserActivity can
                // read it.
                EXT_NewUserActivity.serviceRequestTitle = "طلب خدمة " + registerActivity.getResources().getString(R.string.app_name);
                Intent intent = new Intent(registerActivity, EXT_NewUserActivity.class);
                registerActivity.startActivity(intent);

            }
        });

        TextView policyReadButton = this.findViewById(R.id.txtpolicyread3);
        policyReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this.registerActivity, PrivecyPoliceyView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RegisterActivity.this.startActivity(intent);
            }
        });
        TextView txt_site = this.findViewById(R.id.txt_site);

        try {
            DatabaseHelper settingsDatabase = AppGlobals.networkClient;
            // Shows the stored CustomerServiceNumbers setting unless it is null, empty or the
            // literal text "null"; otherwise it shows the lyt_contact_info resource.
            String appLogo = settingsDatabase.getSetting("CustomerServiceNumbers");
            if (appLogo != null && !appLogo.isEmpty() && !appLogo.equals("null")) {
                txt_site.setText(appLogo);
            } else {
                txt_site.setText(registerActivity.getResources().getString(R.string.lyt_contact_info));
            }

        } catch (Exception ex) {
            Log.v("exp", ex.getMessage());
        }

        TextView txt_openurl = this.findViewById(R.id.txt_openurl);
        txt_openurl.setVisibility(View.VISIBLE);
        txt_openurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the web_url resource with ACTION_VIEW, so the system picks the app that
                // handles the link.
                Uri uri = Uri.parse(RegisterActivity.this.registerActivity.getResources().getString(R.string.web_url));
                RegisterActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        TextView subscriberButton = this.findViewById(R.id.btn_subscriber);
        subscriberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Passes the button's own label as the page title through a static field, set
                // before the activity starts.
                SubscribeActivity.pageTitle = ((TextView) view).getText().toString();
                Intent n = new Intent(registerActivity, SubscribeActivity.class);
                n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                registerActivity.startActivity(n);
            }
        });

        // Focus starts on the user id field.
        userIdInput.requestFocus();

    }

    /**
     * Shows the access-denied alert and records a logged-out state through AppUtils.setLoginState.
     * sendLogInRequest calls it when the login request cannot be built or dispatched.
     */
    public final void showAccessDenied() {
        AppCompatActivity activity = this.registerActivity;
        AppUtils.showAlert(activity.getResources().getString(R.string.act_accessdenied_alert),
                registerActivity.getResources().getString(R.string.act_warning), activity);
        AppUtils.setLoginState(registerActivity, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
