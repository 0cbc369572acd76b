/*
 * Runs the login screen for an account whose user name is already stored. It restores a saved
 * password and then either sends an online login request or, without network, compares the typed
 * password with stored credentials. onCreate wires every view and listener, reads credentials from
 * AppGlobals.networkClient and opens RegisterActivity when there are none. onStart and
 * restoreSavedLogin refill the fields from App.prefs and AppUtils each time the screen becomes
 * visible. The login button builds a request string joined by the smstext_parser resource and
 * passes it to performLogin, which runs DoOperation with a NetPayCallback bound to this activity.
 */
package com.telnevio.phone.osama.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.FCM.dialog;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import app.callbacks.DatabaseHelper;
import app.callbacks.AppGlobals;
import app.callbacks.LoginCallback;
import callbacks.NetPayCallback;

import androidx.appcompat.app.AppCompatActivity;

import utils.AppUtils;

import java.util.Locale;

import navigation.NavigationUtil;

import fingerprint.FingerprintHelper;

public class LogInActivity extends AppCompatActivity {
    public String userName;
    public String password;
    public EditText userIdField;
    public EditText passwordField;
    public TextView loginButton;
    public ImageButton fingerprintButton;
    /**
     * Set to this in onCreate and used as the Context for resources, intents and alerts inside the
     * anonymous listeners.
     */
    public LogInActivity hostContext;
    public FingerprintHelper fingerprintHelper;
    /**
     * Holds the user name at index 0 and the password at index 1, as returned by
     * networkClient.getSavedCredentials(). It is null until onCreate loads it, and the offline
     * login compares against index 1.
     */
    public String[] savedCredentials = null;
    public CheckBox savePasswordCheck;
    public CheckBox saveLoginCheck;
    /**
     * Static, so it outlives this instance. An offline login sets it true when the save-login box
     * is unchecked and false when it is checked.
     */
    public static boolean savedLoginOff = false;
    public String lastValue;

    public LogInActivity() {
    }

    @Override
    public void onBackPressed() {
        try {
            // The instance is created only to supply its class for the intent.
            MainActivity mainActivity = new MainActivity();
            Intent ii = new Intent(AppGlobals.appContext, mainActivity.getClass());
            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ii.putExtra("EXIT", true);
            startActivity(ii);
        } catch (Exception e) {
        }

        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void showSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Focus is requested first because the input method shows the keyboard for the focused
        // view.
        view.requestFocus();
        inputMethodManager.showSoftInput(view, 0);
    }

    @Override
    public void onStart() {

        super.onStart();

        // Runs on every return to the screen. A non-empty saved password checks the save box and
        // fills the field, and an empty one clears both. Any exception, such as a null saved
        // password, leaves the fields unchanged.
        try {
            String v = AppUtils.getSavedPassword(hostContext);

            if (!v.trim().equals("")) {
                savePasswordCheck.setChecked(true);
                passwordField.setText(v);

            } else {
                savePasswordCheck.setChecked(false);
                passwordField.setText("");

            }
        } catch (Exception ex) {

        }
        showSoftKeyboard(passwordField);
        // Runs after the block above, so the values from App.prefs override what it set.
        restoreSavedLogin();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        hostContext = this;
        try {
            fingerprintHelper = new FingerprintHelper(this);
        }
        catch (Exception e)
        {}
        // Extras are handled as a notification: Title and Msg are forwarded to the dialog activity
        // as NotiTitle and NotiMessage in a new task.
        Bundle extra = getIntent().getExtras();

        if (extra != null) {
            try {
                String Title = extra.getString("Title");
                String Msg = extra.getString("Msg");
                Intent myIntent = new Intent(getApplicationContext(), dialog.class);
                myIntent.putExtra("NotiTitle", Title);
                myIntent.putExtra("NotiMessage", Msg);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);

            } catch (Exception ex) {
                Log.v("exxx", ex.getMessage());
            }
        }
             fingerprintButton = (ImageButton) findViewById(R.id.img_finger_print);
        fingerprintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the login button has set AppUtils.loginAttempted, a fingerprint tap hides
                // the fingerprint button and shows a short toast instead of prompting.
                if (!AppUtils.loginAttempted) {
                    fingerprintButton.setVisibility(android.view.View.GONE);
                    Toast.makeText(hostContext, "قم بتسجيل الدخول عبر زر تسجيل الدخول", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Availability is checked before authenticate, which reports to a
                    // LoginCallback bound to this activity. Exceptions from the helper are
                    // ignored, including the one raised when the constructor in onCreate failed
                    // and left the helper null.
                    if (fingerprintHelper.isAvailable()) {
                        fingerprintHelper.authenticate(new LoginCallback(LogInActivity.this));
                    }
                }
                catch (Exception e)
                {}
            }
        });


        this.userIdField = (EditText) findViewById(R.id.txt_userid);
        passwordField = (EditText)findViewById(R.id.txt_password);

        AppUtils.setFont(hostContext,userIdField, "cool.ttf",18);
        AppUtils.setFont(hostContext,passwordField, "cool.ttf",18);

        final DatabaseHelper networkClient = AppGlobals.networkClient;
        {
            // With stored credentials, the user id is shown but locked so only the password can be
            // typed. Without them, the screen closes and registration opens.
            savedCredentials = networkClient.getSavedCredentials();
            if (savedCredentials != null) {
                userName = savedCredentials[0];
                password = savedCredentials[1];
                userIdField.setText(userName);
                userIdField.setEnabled(false);
            }
            else
            {
                finish();
                Intent reg =new Intent(this,RegisterActivity.class);
                reg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(reg);
            }
        }

        TextView buttonregister = (TextView) findViewById(R.id.btn_register);
        buttonregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reg =new Intent(hostContext,RegisterActivity.class);
                reg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostContext.startActivity(reg);
            }
        });
        TextView buttonforgetpass = (TextView) findViewById(R.id.btn_forget_pass);
        buttonforgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static fields pass state to the next screen: the pending flag is reset, and the
                // tapped label's text becomes the page title.
                RegisterActivity.forgetPasswordPending = false;
                ForgetPwdActivity.title = ((TextView) v).getText().toString();
                Intent reg =new Intent(hostContext,ForgetPwdActivity.class);
                reg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostContext.startActivity(reg);
            }
        });

        TextView buttonforcontact = (TextView) findViewById(R.id.btn_for_contact);
        buttonforcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped label's text becomes the contact screen's title through a static
                // field.
                ContactActivity.pageTitle = ((TextView) v).getText().toString();
                Intent reg =new Intent(hostContext,ContactActivity.class);
                reg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                hostContext.startActivity(reg);
            }
        });

        LinearLayout linearterms= (LinearLayout) findViewById(R.id.lnyr_foter);
        linearterms.setVisibility(View.VISIBLE);

        loginButton = (TextView)findViewById(R.id.btn_login);
             loginButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Setting the flag lets later fingerprint taps prompt, and the button is made
                // visible again. The login button is disabled to block repeated presses, and the
                // failure paths below re-enable it.
                AppUtils.loginAttempted=true;
                fingerprintButton.setVisibility(android.view.View.VISIBLE);

                    loginButton.setEnabled(false);
                    if (passwordField.getText().toString().trim().equals("")) {
                        AppUtils.showAlert(hostContext.getResources().getString(R.string.act_incorrectlogin), hostContext.getResources().getString(R.string.act_warning), LogInActivity.this);
                        loginButton.setEnabled(true);
                        return;
                    }
                     // When checked, the password is stored both through AppUtils.savePassword and
                     // in App.prefs under password, which restoreSavedLogin reads back. When
                     // unchecked, only the AppUtils copy is blanked.
                     if (savePasswordCheck.isChecked()){
                        String pwd=passwordField.getText().toString();
                        AppUtils.savePassword(hostContext,pwd);
                    App.prefs.putString("password",passwordField.getText().toString());
                    }
                     else
                     {
                         AppUtils.savePassword(hostContext,"");
                     }

                    // Reloads credentials when onCreate found none or an empty array, so the
                    // offline branch has something to compare against.
                    if (savedCredentials== null || savedCredentials.length==0) {
                           savedCredentials = networkClient.getSavedCredentials();
                    }

                    if (AppGlobals.isNetworkAvailable(hostContext)) {
                        Resources res = hostContext.getResources();
                        String parser = res.getString(R.string.smstext_parser);
                        // The request is built by TextUtil.appendParts from the typed password,
                        // the separator twice and the LogIn2 command, then the separator and
                        // Crypto's device id. The password is also kept in AppUtils.requestPrefix.
                        AppUtils.requestPrefix = passwordField.getText().toString();
                        StringBuilder builder = new StringBuilder();
                        TextUtil.appendParts(builder, AppUtils.requestPrefix, parser, parser, "LogIn2");
                        String str = builder.append(parser).append(Crypto.getDeviceId(hostContext)).toString();
                        // The parameter string joins 1, the version text also shown in the version
                        // label, and Crypto.playerId with the same separator.
                        String params = "1" + parser + "3.4.110" + parser + Crypto.playerId;
                        performLogin(str, params);
                    }
                    else {

                        // Without network, the save-login box decides the stored state. Checked:
                        // LoginVal is true, savedLoginOff is false, and the password is saved for
                        // later offline logins. Unchecked: LoginVal is false and the stored login
                        // password is blanked.
                        if (saveLoginCheck.isChecked()) {
                            App.prefs.putBoolean("LoginVal",Boolean.TRUE);
                            savedLoginOff = false;
                            AppUtils.saveLoginPassword(passwordField.getText().toString(),AppGlobals.appContext);
                            AppUtils.savePassword(AppGlobals.appContext, passwordField.getText().toString());
                        } else {
                            App.prefs.putBoolean("LoginVal",Boolean.FALSE);
                            savedLoginOff = true;
                            AppUtils.saveLoginPassword("",AppGlobals.appContext);
                        }
                        userName = App.prefs.getString("user_name");
                        password=savedCredentials[1];

                        // Only the typed text is trimmed before comparing. For example, stored abc
                        // with typed " abc " passes, sets requestPrefix and opens the main screen.
                        // A mismatch shows an access-denied alert and clears the field.
                        if (password != null && passwordField.getText().toString().trim().equals(password)) {

                            AppUtils.requestPrefix = password;
                            NavigationUtil.openMainScreen(hostContext);
                            finish();
                        } else {
                            AppUtils.showAlert(hostContext.getResources().getString(R.string.act_accessdenied_alert), hostContext.getResources().getString(R.string.act_warning), LogInActivity.this);
                            passwordField.setText("");
                            loginButton.setEnabled(true);
                      }
                    }

                }

        });

        //////SAVE PASSWORD CHECK BOX/////////
        savePasswordCheck = (CheckBox)findViewById(R.id.chk_save_pwd);
        // A checked box locks the password field so the saved value cannot be edited, and
        // unchecking unlocks it.
        savePasswordCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    passwordField.setEnabled(false);
                    return;
                }
                passwordField.setEnabled(true);
            }
        });
        //////SAVE LOGIN FIELD TO LOGIN WITHOUT NETWORK CHECK BOX/////////
        saveLoginCheck = (CheckBox)findViewById(R.id.chk_save_login);
        // The box's effect is applied only when the login button runs its offline branch.
        saveLoginCheck.setOnClickListener(new SaveLoginClickListener());

        TextView txtpolicyread = (TextView) findViewById(R.id.txtpolicyread);
        txtpolicyread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reg =new Intent(hostContext,PrivecyPoliceyView.class);
                reg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(reg);
            }
        });

        TextView textSite = (TextView) findViewById(R.id.txt_site);
        try {
            // Uses the CustomerServiceNumbers config value, falling back to the lyt_contact_info
            // resource when it is null, empty or the literal text null.
            String smscode = AppGlobals.networkClient.getConfigValue("CustomerServiceNumbers");
            if (smscode==null || smscode.isEmpty()||smscode.equals("null"))
                smscode = this.hostContext.getResources().getString(R.string.lyt_contact_info);
            textSite.setText(smscode);
        } catch (Exception ex) {
            Log.v("exp", ex.getMessage());
        }

        TextView textUrl = (TextView) findViewById(R.id.txt_openurl);
        textUrl.setVisibility(android.view.View.VISIBLE);
        textUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(hostContext.getResources().getString(R.string.web_url));
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        Context context = this.hostContext;
        // Displays wider than 540 pixels get size 17 and others get 14. For example, a 720-pixel
        // width gives 17, which replaces the 18 set inside the try.
        float fontsize_title = (width > 540 ? (float) 17 : (float) 14);
        try {
            textSite.setTextSize(18);
            Typeface custom_font = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "amine_mod.ttf"));
            textSite.setTypeface(custom_font);
            textSite.setTextSize(fontsize_title);
        } catch (Exception e) {

        }
        TextView textversion = (TextView) findViewById(R.id.txt_version);
        textversion.setText(hostContext.getResources().getString(R.string.act_version_lable) + " 3.4.110");

        // Called again here so the fields reflect App.prefs once every view and listener exists.
        restoreSavedLogin();

        // With a stored user and password and the save box unchecked, a fingerprint prompt starts
        // at once and focus moves to the password field. A checked box skips both.
        if(userName.length()>0 && password.length()>0) {
            try {
                if (!savePasswordCheck.isChecked()) {

                    try {
                        if (fingerprintHelper.isAvailable()) {
                            fingerprintHelper.authenticate(new LoginCallback(LogInActivity.this));
                        }
                    }
                    catch (Exception e)
                    {}
                    passwordField.requestFocus();


                }
            }catch (Exception e)
            {}

        }

    }

    /**
     * Reloads the user name and password from App.prefs into the fields and locks the user id. The
     * password is filled and locked only while AppUtils still holds a non-empty saved password. A
     * NullPointerException, for example from a null saved password, is ignored, and other
     * exceptions appear in a long toast.
     */
    public void restoreSavedLogin(){
        try{
            userName = App.prefs.getString("user_name");
            password= App.prefs.getString("password");
            userIdField.setText(userName);
            userIdField.setEnabled(false);
            String v = AppUtils.getSavedPassword(hostContext);

            if (!v.trim().equals("")) {
                passwordField.setText(password);
                savePasswordCheck.setChecked(true);

                if (savePasswordCheck.isChecked()){
                    passwordField.setEnabled(false);
                }
                else
                    passwordField.setEnabled(true);
            }
        } catch(NullPointerException npe){

        } catch(Exception ex){
            String msg = ex.toString();
            Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first argument is the request string built by the login button and the second is the
     * parameter string. Network is checked again because state may change between the button press
     * and this call.
     */
    public void performLogin(final String pSavedLogin, final String str) {

        try {
            String errMsg = "";
            String errTitle = "";
            if (AppGlobals.isNetworkAvailable(this.hostContext)) {
                AppGlobals.showProgressDialog(hostContext);
                try {
                    // After a successful dispatch it returns at once, leaving the progress dialog
                    // up and the login button disabled.
                    new DoOperation(pSavedLogin, str, hostContext).DoOper(new NetPayCallback(LogInActivity.this));
                    return;
                }
                 catch (Exception e) {
                    // A dispatch error dismisses the dialog, re-enables the button and uses the
                    // exception text as the alert message. Without network, the alert uses the
                    // disconnection text instead.
                    e.printStackTrace();
                    AppGlobals.dismissDialog();
                    loginButton.setEnabled(true);
                    errMsg = e.getMessage();
                    errTitle = this.hostContext.getResources().getString(R.string.act_warning);
                }
            }

            else {
                loginButton.setEnabled(true);
                errMsg = this.hostContext.getResources().getString(R.string.act_network_disconn_alert);
                errTitle = this.hostContext.getResources().getString(R.string.act_error);
            }
            AppUtils.showAlert(errMsg, errTitle, this);
        } catch (Exception e2) {

        }
    }

}
