/*
 * Screen for submitting one service operation for a nine-digit phone number, typed in or picked
 * from the contacts. onCreate wires the views. The number field's text watcher calls
 * setControlsEnabled to lock the field and unlock the option radios and submit once nine
 * characters are typed and the cached balance allows it. The option radios call updateOperation,
 * which sets the shared operCode field and the amount shown. submitRequest encrypts operCode and
 * the number into a request, sends it through DoOperation, and on an OK or HOLD reply stores the
 * new balance and refreshes every balance label.
 */
package com.telnevio.phone.osama.app.sim_Service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.RequestModel;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

import app.callbacks.DatabaseHelper;
import app.callbacks.AppGlobals;

public class OSR_3G_Activity extends BaseActivity  {

    /**
     * Self reference assigned in onCreate; submitRequest and the listeners read views and
     * resources through it, so none of them may run before onCreate has set it.
     */
    public OSR_3G_Activity activity;
    public ImageButton btn_copy;
    public Button btn_submit;
    /**
     * Taken from AppGlobals.networkClient in onCreate; getOperationAmount(code, false) supplies
     * the amount text for whichever operCode is current.
     */
    public DatabaseHelper priceHelper;
    public RadioButton rdo3G;
    public RadioButton rdo1x;
    public RadioButton rdoProgNumber;
    public RadioButton rdoRuimNumber;
    /**
     * Holds one of four codes, "60" to "63"; onCreate and reset set "60", updateOperation sets the
     * rest, and submitRequest sends it as the first field of the operation token.
     */
    public String operCode;
    public TextView txt_oper_amount;
    public TextView txt_subscriber_name;
    public EditText txt_phoneno;
    public ImageButton btn_load_contacts;
    public Button btn_reset;
    /**
     * Static header text read once in onCreate, so it must be assigned before the screen is
     * created and later changes do not reach a screen already shown.
     */
    public static String title = "";

    // Picks the operation code from the network type and number option, then shows its amount.
    public static  void updateOperation(OSR_3G_Activity activity)
    {
        // Only rdo3G and rdoRuimNumber are read: 3G with RUIM gives 60, 3G with the other number
        // option gives 61, RUIM alone gives 62, and neither gives 63. rdo1x and rdoProgNumber
        // matter only through what they leave unchecked.
        if (activity.rdo3G.isChecked()) {
            if (activity.rdoRuimNumber.isChecked()) {
                activity.operCode = "60";
             }
            else{
                activity.operCode = "61";
             }
        }
        else if (activity.rdoRuimNumber.isChecked()) {
            activity.operCode = "62";
        }
        else{
            activity.operCode = "63";
        }
         // Runs after every option click, so the amount label follows the newly chosen code.
         activity.txt_oper_amount.setText(activity.priceHelper.getOperationAmount(activity.operCode,false));
    }

    /**
     * Sends the request asynchronously. The progress dialog shown here is closed in the success
     * callback or in the catch below, and btn_submit, already disabled by the click handler, is
     * re-enabled only on failure paths.
     */
    public final void submitRequest() {


        // Kept because inside the anonymous callback this refers to the callback object, not the
        // activity that showAlert needs.
        OSR_3G_Activity  ccAct  = this;
        AppGlobals.showProgressDialog(activity);
        String parseStr = activity.getResources().getString(R.string.smstext_parser);
        // With sep as the smstext_parser resource, the user token plaintext becomes requestPrefix
        // + sep + "DoSales" + sep + device id.
        String deviceIMEI = "DoSales" + parseStr + Crypto.getDeviceId(activity);
        deviceIMEI = AppUtils.requestPrefix + parseStr + deviceIMEI;
        // Operation plaintext is the code and number joined by the same separator, for example 60,
        // sep, then the nine typed digits.
        String rechargeData = operCode + parseStr + txt_phoneno.getText().toString();
        try {
            AppRequestTyped objectRequest;
            objectRequest = new AppRequestTyped();
            Gson serializer = new Gson();
            objectRequest.AppId = AppUtils.appId;
            // A non-numeric userOid throws NumberFormatException here; the outer catch turns it
            // into a warning alert with the exception message.
            objectRequest.UserOID = Long.parseLong(AppUtils.userOid);
            objectRequest.UserToken = Crypto.encrypt(deviceIMEI, AppUtils.cryptoKey);
            objectRequest.OperationToken = Crypto.encrypt(rechargeData, AppUtils.cryptoKey);
            objectRequest.RequestData = new RequestModel();
            // Gson serializes the typed request and the text is reparsed because DoOperation takes
            // a JSONObject.
            JSONObject jsonObj = new JSONObject(serializer.toJson(objectRequest));
            DoOperation operation = new DoOperation(activity, jsonObj, "DoReqOp");
            operation.SenReqDate(new getReqResult() {
                // Only re-enables submit so the user can retry; the reply text is not shown.
                public final void getErrorValue(String response) {
                     btn_submit.setEnabled(true);
                }

                public final void getValue(String response) {
                    AppGlobals.dismissDialog();
                    // Replies are split on the separator used to build the tokens; on success part
                    // 0 is the status, part 1 goes to accountHelper.select and part 2 is the new
                    // balance.
                    String[] strSpilt = response.split(activity.getResources().getString(R.string.smstext_parser));
                    if (strSpilt[0].toUpperCase().equals("OK") || strSpilt[0].toUpperCase().equals("HOLD")) {
                        // Commas are dropped, so "1,250.50" is stored as "1250.50", a form
                        // Double.parseDouble in the text watcher accepts.
                        AppUtils.balance = strSpilt[2].replace(",", "");
                        MainActivity.updateBalanceLabels();
                        BaseActivity.refreshBalance();
                        balanceText.setText(activity.getResources().getString(R.string.lyt_balance_title) + ": (" + AppUtils.balance + ")");
                        try {
                            AppGlobals.accountHelper.select(strSpilt[1]);
                            AppUtils.showAlert(activity.getResources().getString(R.string.act_do_app_success), activity.getResources().getString(R.string.act_succes), ccAct);
                        } catch (Exception e2) {
                            AppGlobals.dismissDialog();
                            e2.printStackTrace();
                        }
                    } else {

                     btn_submit.setEnabled(true);
                        // A failure reply with three or more parts shows "(part 1): part 2"; a
                        // shorter one gets the generic failure alert.
                        if (strSpilt.length >= 3) {
                            AppUtils.showAlert("(" + strSpilt[1] + "): " + strSpilt[2], activity.getResources().getString(R.string.act_warning), ccAct);
                        } else {
                            AppUtils.showAlert(activity.getResources().getString(R.string.fail_proc), activity.getResources().getString(R.string.act_fail), ccAct);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building or encrypting the request throws, before anything is sent.
            AppGlobals.dismissDialog();
             btn_submit.setEnabled(true);
            e.printStackTrace();
            AppUtils.showAlert(e.getMessage(), activity.getResources().getString(R.string.act_warning), this);
        }

    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_3g);
        // Set before any listener is attached, since all of them go through this field.
        activity = this;
         priceHelper = AppGlobals.networkClient;

        ((TextView) headerView.findViewById(R.id.title_text)).setText(title);
        txt_phoneno = (EditText) findViewById(R.id.txt_phoneno);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        txt_subscriber_name = (TextView) findViewById(R.id.txt_subscriber_name);
        btn_load_contacts = (ImageButton) findViewById(R.id.btn_load_contacts);
        btn_load_contacts.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Picking with the phone_v2 type returns a URI to one phone row, whose data1
                // column onActivityResult reads; request code 2 is the one it matches.
                Intent intent = new Intent("android.intent.action.PICK", Contacts.CONTENT_URI);
                intent.setType("vnd.android.cursor.dir/phone_v2");
                OSR_3G_Activity.this.startActivityForResult(intent, 2);
            }
        });
        // Same default as reset, which also checks rdo3G and rdoRuimNumber, the 3G plus RUIM
        // combination that maps to 60.
        operCode = "60";
         txt_oper_amount = (TextView) findViewById(R.id.txt_oper_amount);
         txt_oper_amount.setText(priceHelper.getOperationAmount(operCode,false));
        rdoRuimNumber = (RadioButton) findViewById(R.id.sim_rdo_ruim_number);
        rdoRuimNumber.setOnClickListener(new RadioButton.OnClickListener() {
            public final void onClick(View view) {
                updateOperation(activity);
            }
        });
        rdoProgNumber = (RadioButton) findViewById(R.id.sim_rdo_prog_number);
        rdoProgNumber.setOnClickListener(new RadioButton.OnClickListener() {
            public final void onClick(View view) {
                updateOperation(activity);
            }
        });
        rdo3G = (RadioButton) findViewById(R.id.rdo3g);
        rdo3G.setOnClickListener(new RadioButton.OnClickListener() {
            public final void onClick(View view) {
                updateOperation(activity);
            }
        });
        rdo1x = (RadioButton) findViewById(R.id.rdo1x);
        rdo1x.setOnClickListener(new RadioButton.OnClickListener() {
            public final void onClick(View view) {
                updateOperation(activity);
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {

                // Returns to the starting state: the number field is editable and the options,
                // copy and submit are disabled until nine characters are typed again.
                setControlsEnabled(true, false);
                txt_phoneno.setText("");
                rdo3G.setChecked(true);
                rdoRuimNumber.setChecked(true);
                rdo1x.setChecked(false);
                rdoProgNumber.setChecked(false);
                // Set directly rather than through updateOperation; it must stay in step with the
                // checks made just above.
                operCode = "60";
                txt_oper_amount.setText(priceHelper.getOperationAmount(operCode,false));
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(txt_phoneno, 0);
                txt_phoneno.requestFocus();
            }
        });
        btn_copy = (ImageButton) findViewById(R.id.btn_copy);
        btn_copy.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // Copying works only while the number is locked. The button stays enabled when
                // copyToClipboard returns false, so the user can try again.
                if (!txt_phoneno.isEnabled()) {
                    btn_copy.setEnabled(!AppUtils.copyToClipboard(activity, txt_phoneno));
                }

            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                boolean isValidPhoneNo = false;
                // Disabled before validation, so a double tap cannot send two requests while one
                // is pending.
                btn_submit.setEnabled(false);
                AppUtils.hideKeyboard(activity);
                // Only the length is checked here: any nine characters pass, and eight or ten
                // fail.
                if (txt_phoneno.getText() == null || txt_phoneno.getText().toString().length() != 9) {
                    AppUtils.showAlert(activity.getResources().getString(R.string.act_sim_wrong_mobile_no), activity.getResources().getString(R.string.act_error), OSR_3G_Activity.this);
                } else {
                    isValidPhoneNo = true;
                }
                if (isValidPhoneNo) {
                    try {
                        submitRequest();
                    } catch (Exception e3) {
                         // submitRequest catches its own errors, so this handles only anything
                         // that still escapes it.
                         btn_submit.setEnabled(true);
                        AppUtils.showAlert(activity.getResources().getString(R.string.fail_proc), activity.getResources().getString(R.string.act_fail), OSR_3G_Activity.this);
                    }
                }
            }
        });
        ((ImageButton) headerView.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                finish();
                // The transition is set right after finish so it applies to this screen's exit.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        // Shows the cached AppUtils.balance; the success callback rewrites this label after a
        // completed operation.
        balanceText.setText(activity.getResources().getString(R.string.lyt_balance_title) + ": (" + AppUtils.balance + ")");
        // The RUIM type conversion (DoSales 66) is the other 3G service of a Yemen Mobile number.
        findViewById(R.id.btn_convert_ruim).setOnClickListener(v -> startActivity(new Intent(activity, OSR_3G_Convert.class)));
        txt_phoneno.addTextChangedListener(new TextWatcher() {
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only at exactly nine characters; a tenth character or a deletion leaves the
                // controls in whatever state they were.
                if (s != null && !s.equals("") && s.length() != 0 && s.length() == 9) {
                    double _balance;
                    try {
                        // An unparsable balance returns silently, leaving the field editable and
                        // submit disabled.
                        _balance = Double.parseDouble(AppUtils.balance.replace(",", ""));
                    } catch (Exception e) {
                        return;
                    }
                    try {
                        // A balance of 10.0 or more locks the number and enables the options; for
                        // example "1,000" parses to 1000 and locks, while "9.5" shows the
                        // low-balance alert and changes nothing.
                        if (_balance >= 10.0d) {
                            setControlsEnabled(false, true);
                        } else {
                            AppUtils.showAlert(activity.getResources().getString(R.string.act_wrong_balance), activity.getResources().getString(R.string.act_fail), OSR_3G_Activity.this);
                        }
                    } catch (Exception e2) {
                    }
                }
            }

            public final void afterTextChanged(Editable s) {
            }
        });
        // Initial state, the same as after reset: entry enabled, everything else disabled.
        setControlsEnabled(true, false);
        txt_phoneno.requestFocus();
    }

    // Toggles the phone entry controls against the submit, copy and option controls.
    public final void setControlsEnabled(boolean enableForm, boolean enableButtons) {
        // The two groups are driven by separate flags, but every call in this file passes (true,
        // false) or (false, true), so entry and the action controls are never enabled together.
        txt_phoneno.setEnabled(enableForm);
        btn_load_contacts.setEnabled(enableForm);
        btn_submit.setEnabled(enableButtons);
        btn_copy.setEnabled(enableButtons);
        rdoRuimNumber.setEnabled(enableButtons);
        rdoProgNumber.setEnabled(enableButtons);
        rdo3G.setEnabled(enableButtons);
        rdo1x.setEnabled(enableButtons);
    }

    @Override
    public final void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case 2:
                // A cancelled pick leaves the field untouched.
                if (resultCode == RESULT_OK) {
                    Cursor cursor = null;
                    try {
                        // Only the first returned row is used: column 0 is the number (data1) and
                        // column 1 is the contact's display name.
                        cursor = getContentResolver().query(data.getData(), new String[]{"data1", "display_name"}, null, null, null);
                        if (cursor != null && cursor.moveToNext()) {
                            String usrPhoneNumber = cursor.getString(0);
                            String usrName = cursor.getString(1);
                            // Removes spaces, dashes and parentheses, so "+967 77-123-4567"
                            // becomes "+967771234567", and the prefix step below keeps
                            // "771234567".
                            String strMobile = usrPhoneNumber.replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
                            // Strip the country prefix, keeping the last nine digits
                            if (strMobile.startsWith("00967") || strMobile.startsWith("967") || strMobile.startsWith("+967")) {
                                strMobile = strMobile.substring(strMobile.length() - 9, strMobile.length());
                            }
                            // Accepts only numbers that now begin with 77. A string shorter than
                            // two characters throws here and is caught below, leaving both fields
                            // untouched. Setting nine digits fires the text watcher, which may
                            // lock the controls at once.
                            if (strMobile.substring(0, 2).equals("77")) {
                                txt_phoneno.setText(strMobile);
                                txt_subscriber_name.setText(usrName);
                            } else {
                                txt_phoneno.setText("");
                                txt_subscriber_name.setText("");
                            }
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        // Runs on every path, including the early returns, so the cursor is always
                        // closed.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Focus returns to the number field every time the screen comes back, including after the
        // contact picker.
        txt_phoneno.requestFocus();
    }


}
