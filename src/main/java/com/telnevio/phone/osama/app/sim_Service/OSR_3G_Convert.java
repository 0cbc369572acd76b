/*
 * Runs a screen that takes a 9-character mobile number and one of two ruim types, then sends them
 * as an encrypted operation request. The controls move between two states. In the editing state
 * the number field and contacts button are on. In the ready state, reached when the number reaches
 * 9 characters and the balance is at least 10, submit and copy are on instead. Reset returns to
 * editing. Submit validates both inputs, builds a user token and an operation token, encrypts both
 * with AppUtils.cryptoKey and hands the serialized request to DoOperation with a ReplyCallback.
 * The contacts picker can fill the number instead of typing it.
 */
package com.telnevio.phone.osama.app.sim_Service;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.EditSpinner;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.RequestModel;
import com.telnevio.phone.osama.app.web.Crypto;

import helpers.SpinnerHelper;
import aavax.xml.stream.DialogUtils;
import com.google.gson.Gson;
import replies.ReplyCallback;
import utils.AppUtils;

import app.callbacks.AppGlobals;
import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class OSR_3G_Convert extends BaseActivity {
    public static final int defaultCode = 0;
    /**
     * Holds this activity so the anonymous listeners below can reach resources and pass it as a
     * context; it is assigned before any listener is created.
     */
    public OSR_3G_Convert activity;
    public EditText phoneNoInput;
    public Button submitButton;
    public Button resetButton;
    public EditSpinner ruimTypeSpinner;
    public ImageButton loadContactsButton;
    public TextView subscriberName;
    public ImageButton copyButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_convert_3g);

        this.activity = this;

        TextView title = headerView.findViewById(R.id.title_text);
        title.setText("");

        phoneNoInput = (EditText) findViewById(R.id.txt_phoneno);
        submitButton = (Button) findViewById(R.id.btn_submit);
        resetButton = (Button) findViewById(R.id.btn_reset);

        // ruim type - spinner
        ruimTypeSpinner = (EditSpinner) findViewById(R.id.spn_ruim_type);
        // The tags "1" and "2" become the spinner's view tag on selection and later form the last
        // field of the operation token.
        ArrayList<TaggedText> ruimTypeList = new ArrayList<>();
        ruimTypeList.add(new TaggedText("1", activity.getResources().getString(R.string.act_other_3g_sim_type_1)));
        ruimTypeList.add(new TaggedText("2", activity.getResources().getString(R.string.act_other_3g_sim_type_2)));
        AppGlobals.accountHelper.setupSpinner(ruimTypeSpinner, ruimTypeList, this.activity);
        // The chosen item's tag is stored on the view itself, so a null or empty tag means no type
        // is chosen; submit checks exactly that.
        ruimTypeSpinner.selectionListener = new ValueCallback() {
            @Override
            public final void accept(Object value) {
                TaggedText item = (TaggedText) value;
                ruimTypeSpinner.setTag(item.tag);
                ruimTypeSpinner.setText(item.label);
            }
        };
        // /ruim type - spinner

        subscriberName = (TextView) findViewById(R.id.txt_subscriber_name);

        loadContactsButton = findViewById(R.id.btn_load_contacts);
        loadContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 must match the check in onActivityResult, or the picked contact
                // is ignored.
                Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 2);
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the screen back into the editing state and clears both inputs, including
                // the tag the submit check reads.
                setControlsEnabled(true, false);

                phoneNoInput.setText("");
                ruimTypeSpinner.setText("");
                ruimTypeSpinner.setTag("");

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(phoneNoInput, 0);
                phoneNoInput.requestFocus();
            }
        });

        copyButton = findViewById(R.id.btn_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying works only while the number field is locked, that is after a 9-character
                // number was accepted; the button turns off when copyToClipboard returns true.
                if (!phoneNoInput.isEnabled()) {
                    copyButton.setEnabled(!AppUtils.copyToClipboard(activity, phoneNoInput));
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turned off before validation so a repeated tap cannot start a second request
                // while this one is built.
                submitButton.setEnabled(false);

                AppUtils.hideKeyboard(activity);

                boolean isValidInputs = true;

                // The number must measure exactly 9 characters. The ruim type is only checked once
                // the number passes, so at most one alert shows per tap.
                if (phoneNoInput.getText() == null || DialogUtils.textLength(phoneNoInput) != 9) {
                    AppUtils.showAlert(activity.getResources().getString(R.string.act_sim_wrong_mobile_no), activity.getResources().getString(R.string.act_error), OSR_3G_Convert.this);
                    isValidInputs = false;
                } else {
                    if (ruimTypeSpinner.getTag() == null || DialogUtils.tagEquals(ruimTypeSpinner, "")) {
                        AppUtils.showAlert(activity.getResources().getString(R.string.act_incorrect_ruim_type), activity.getResources().getString(R.string.act_error), OSR_3G_Convert.this);
                        isValidInputs = false;
                        submitButton.setEnabled(true);
                    }
                }

                if (isValidInputs) {
                    AppGlobals.showProgressDialog(activity);

                    // Create request token
                    String ServiceCode = activity.getResources().getString(R.string.smstext_parser);

                    // User requests
                    StringBuilder userRequestTokenSB = new StringBuilder();
                    TextUtil.appendParts(
                            userRequestTokenSB,
                            AppUtils.requestPrefix,
                            ServiceCode,
                            ServiceCode,
                            "DoSales"
                    );

                    // Service request
                    StringBuilder operationTokenSB = new StringBuilder();
                    // The operation token is "66", separator, trimmed number, separator, ruim tag.
                    // For example, number 771234567 with type 2 gives "66", separator,
                    // "771234567", separator, "2".
                    operationTokenSB.append("66").append(ServiceCode).append(phoneNoInput.getText().toString().trim());
                    operationTokenSB.append(ServiceCode).append(ruimTypeSpinner.getTag().toString());

                    // The user token ends with the separator and the device id, after whatever
                    // TextUtil.appendParts wrote into the builder.
                    String userToken = userRequestTokenSB.append(ServiceCode).append(Crypto.getDeviceId(activity)).toString();
                    String requestToken = operationTokenSB.toString();

                    try {
                        AppRequestTyped<RequestModel> request = new AppRequestTyped<RequestModel>();

                        Gson jsonSerializer = new Gson();

                        request.AppId = AppUtils.appId;
                        // Long.parseLong throws NumberFormatException for a non-numeric userOid;
                        // that and any encryption failure land in the catch below.
                        request.UserOID = Long.parseLong(AppUtils.userOid);
                        request.UserToken = Crypto.encrypt(userToken, AppUtils.cryptoKey);
                        request.OperationToken = Crypto.encrypt(requestToken, AppUtils.cryptoKey);
                        request.RequestData = new RequestModel();

                        // Gson serializes the typed request, then the JSON text is re-parsed into
                        // the JSONObject that DoOperation takes.
                        JSONObject con = new JSONObject(jsonSerializer.toJson(request));

                        DoOperation doOperation = new DoOperation(activity, con, "DoReqOp");
                        // The server reply is handled by ReplyCallback, which is bound to this
                        // activity.
                        doOperation.SenReqDate(new ReplyCallback(OSR_3G_Convert.this));

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while building or sending is shown as a warning alert with
                        // the exception's message.
                        AppUtils.showAlert(e.getMessage(), activity.getResources().getString(R.string.act_warning), OSR_3G_Convert.this);
                    }

                }
            }
        });

        ImageButton backButton = headerView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen with the slide transition.
                finish();
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        // Shows the balance label as "title: (balance)".
        DialogUtils.appendAndSetText(new StringBuilder()
                        .append(activity.getResources().getString(com.telnevio.phone.osama.app.R.string.lyt_balance_title)).append(": ("),
                AppUtils.balance, ")", balanceText);

        // The screen starts in the editing state, with submit and copy off until a valid number is
        // typed.
        setControlsEnabled(true, false);

        phoneNoInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a length of exactly 9 runs the balance check. Commas are stripped first, so
                // "1,250" parses to 1250.0, which is at least 10 and switches to the ready state.
                // A balance below 10 shows an alert and leaves submit off. An unparseable balance
                // changes nothing.
                if (s != null && !s.equals("") && s.length() != 0) {
                    if (s.length() == 9) {
                        try {
                            double remainingBalance = Double.parseDouble(AppUtils.balance.replace(",", ""));
                            if (remainingBalance >= 10) {
                                setControlsEnabled(false, true);
                            } else {
                                AppUtils.showAlert(
                                        activity.getResources().getString(R.string.act_wrong_balance),
                                        activity.getResources().getString(R.string.act_fail),
                                        OSR_3G_Convert.this);
                            }
                        } catch (Exception e) {
                            // an unreadable balance leaves the controls as they are
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });

        phoneNoInput.requestFocus();
    }

    /**
     * Enables or disables phoneNoInput and loadContactsButton, and separately submitButton and copyButton
     */
    public final void setControlsEnabled(boolean isEnable, boolean isSubmitEnabled) {
        // Callers here use only two pairs: (true, false) for editing and (false, true) once a
        // number is accepted.
        phoneNoInput.setEnabled(isEnable);
        loadContactsButton.setEnabled(isEnable);
        submitButton.setEnabled(isSubmitEnabled);
        copyButton.setEnabled(isSubmitEnabled);
    }

    // Loading mobile number from device's contacts
    @Override
    public final void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Matches the request code used by the contacts button.
        if (reqCode == 2) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                Cursor c = null;
                try {
                    Uri contactData = data.getData();
                    // Column 0 holds the number and column 1 the display name, in the order of
                    // this projection.
                    c = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
                    if (c != null && c.moveToNext()) {

                        String phoneNo = c.getString(0);

                        // Strips formatting characters. For example, "+967 77 123 4567" becomes
                        // "+967771234567".
                        phoneNo = phoneNo.replace(" ", "").replace("-", "").replace("(", "").replace(")", "");

                        // With one of these prefixes, only the last 9 characters are kept, so
                        // "+967771234567" becomes "771234567".
                        if (phoneNo.startsWith("00967") || phoneNo.startsWith("967") || phoneNo.startsWith("+967")) {
                            phoneNo = phoneNo.substring((phoneNo.length() - 9), (phoneNo.length()));
                        }

                        // Only numbers starting with "77" are accepted; others clear both fields.
                        // Setting a 9-character number fires the text watcher, which may lock the
                        // input at once. A number shorter than two characters makes substring
                        // throw, which the catch absorbs and leaves both fields unchanged.
                        if (phoneNo.substring(0, 2).equals("77")) {
                            phoneNoInput.setText(phoneNo);
                            subscriberName.setText(c.getString(1));
                        } else {
                            phoneNoInput.setText("");
                            subscriberName.setText("");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on every path, including after an exception.
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
    }

}
