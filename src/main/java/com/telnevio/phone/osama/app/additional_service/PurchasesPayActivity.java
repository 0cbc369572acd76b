/*
 * Runs a purchase payment form. The user picks a merchant, either from TradeListActivity or by
 * scanning a QR code, enters the amount, bill number, note and beneficiary, then sends the payment
 * to the server through DoOperation or as an encrypted text opened in the default SMS app.
 * onCreate binds the views, registers this screen in the static
 * TradeListActivity.payActivityHolder and wires every control; onDestroy clears that slot only
 * while it still points to this instance. Both send paths call validateInput first and use the
 * same field order after tradeId. onActivityResult handles the contact pick (code 1) and the QR
 * scan (code 111).
 */
package com.telnevio.phone.osama.app.additional_service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.PermLay;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import androidx.appcompat.app.AppCompatActivity;

import helpers.SpinnerHelper;
import callbacks.ActivityHandle;
import handlers.TradePayResponseHandler;
import handlers.UserProfileResponseHandler;
import app.callbacks.PermissionActivity;
import utils.AppUtils;
import navigation.NavigationUtil;
import androidx.core.content.PermissionChecker;

public class PurchasesPayActivity extends AppCompatActivity {

    public TextView titleText;
    public TextView tradeIdText;
    public TextView amountInWordsText;
    public TextView tradePhoneText;
    //
    public EditText payAmountInput;
    public EditText billNumberInput;
    public EditText tradeNoteInput;
    public EditText beneficiaryNameInput;
    public EditText beneficiaryNumInput;
    //
    public ImageButton contactButton;
    public Button sendButton;
    public Button sendSmsButton;
    public Button newButton;
    public RadioGroup userTypeGroup;
    public RadioButton thisUserRadio ;
    public RadioButton otherUserRadio ;
    public ImageView qrImage;
    public PurchasesPayActivity self;
    public String tradeSelection;

    public static final int defaultType = 0;

    /** The pay screen as TradeListActivity holds it, so a picked merchant can fill it in. */
    public static class PayActivityHolder implements ActivityHandle {
        public final PurchasesPayActivity activity;

        public PayActivityHolder(PurchasesPayActivity activity) {
            this.activity = activity;
        }
    }
    /**
     * Merchant id sent as the first payment field. A QR scan sets it from part 0 while tradeIdText
     * shows part 1, so the label and the id can differ.
     */
    public String tradeId = "";



    /**
     * Static and given the activity explicitly. It resets the merchant, every input and both
     * radios; the amount-in-words label is cleared by the amount watcher when the amount text
     * becomes empty.
     */
    public static void clear(PurchasesPayActivity self) {
        self.tradeIdText.setText("");
        self.tradeId = "";
        self.tradePhoneText.setText("");
        self.payAmountInput.setText("");
        self.billNumberInput.setText("");
        self.tradeNoteInput.setText("");
        self.beneficiaryNameInput.setText("");
        self.beneficiaryNumInput.setText("");
        self.otherUserRadio.setChecked(false);
        self.thisUserRadio.setChecked(false);
        self.tradeSelection = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        self = PurchasesPayActivity.this;

        titleText = findViewById(R.id.title_text);
        tradeIdText = findViewById(R.id.Trad_id);
        amountInWordsText = findViewById(R.id.lbl_amounttext);
        tradePhoneText = findViewById(R.id.Trad_phone);
        //
        payAmountInput = findViewById(R.id.pay_Amount);
        billNumberInput = findViewById(R.id.bill_number);
        tradeNoteInput = findViewById(R.id.trad_note);
        beneficiaryNameInput = findViewById(R.id.bnft_Name);
        beneficiaryNumInput = findViewById(R.id.bnft_Num);
        //
        contactButton = findViewById(R.id.btn_contact);
        sendButton = findViewById(R.id.btn_send);
        sendSmsButton = findViewById(R.id.btn_send_sms);
        newButton = findViewById(R.id.btn_New);
        userTypeGroup = findViewById(R.id.usr_typeGroup);
        thisUserRadio= findViewById(R.id.rdo_this);
        otherUserRadio = findViewById(R.id.rdo_other);
        qrImage = findViewById(R.id.Btnqr);

        // A null text displays as empty, so the title bar starts blank.
        titleText.setText(null);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageButton toolbar_btn_home = toolbar.findViewById(R.id.action_bar_home);
        toolbar_btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // An anonymous subclass of PayActivityHolder, so the instanceof check in onDestroy still
        // matches it.
        ActivityHandle payactivityHandle = new PayActivityHolder(this) {
        };
        // A single static slot: opening another pay screen overwrites it, and onDestroy clears it
        // only while it still holds this instance.
        TradeListActivity.payActivityHolder=payactivityHandle;
        NavigationUtil.setup(this);

        qrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the camera permission, the scanner opens with request code 111. Without it,
                // permission is requested and the user has to tap again, because the scan is not
                // retried automatically.
                boolean granted_camera = PermissionChecker.checkSelfPermission(self, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
                if (granted_camera) {
                    Intent intent = new Intent(getApplication(), CaptureActivity.class);
                    self.startActivityForResult(intent, 111);
                } else {
                    new PermissionActivity().requestPermission(self, Manifest.permission.CAMERA);
                }
            }
        });

        payAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text clears the words label. Otherwise the text is parsed as a double, for
                // example "150" becomes 150.0 for amountToWords, and text that does not parse,
                // such as "." or "1.2.3", also clears it.
                if (s == null || s.equals("") || s.length() == 0) {
                    amountInWordsText.setText("");
                } else {
                    try {
                        amountInWordsText.setText(SpinnerHelper.amountToWords(Double.parseDouble(s.toString())));
                    } catch (NumberFormatException e) {
                        amountInWordsText.setText("");
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //rdo_this_CheckedChanged
        userTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                     @Override
                                                     public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                                         // "This user" copies the cached name and phone from
                                                         // AppUtils. When no phone is cached, a
                                                         // GetUserProfile request goes out instead and its
                                                         // reply goes to UserProfileResponseHandler. "Other"
                                                         // empties both fields.
                                                         if (i == R.id.rdo_this) {
                                                             if (AppUtils.userPhone != null && !AppUtils.userPhone.equals("")) {
                                                                 beneficiaryNameInput.setText(AppUtils.userName);
                                                                 beneficiaryNumInput.setText(AppUtils.userPhone);
                                                             } else {
                                                                 try {
                                                                     String splitChar = self.getResources().getString(R.string.smstext_parser);
                                                                     // This request uses the smstext_parser separator and
                                                                     // "0" in the time field, while the send button uses
                                                                     // '#' and the current millisecond time.
                                                                     String command = AppUtils.requestPrefix + splitChar + "0" + splitChar + "GetUserProfile" + splitChar + Crypto.getDeviceId(self);
                                                                     String cparams = "1" + splitChar + AppUtils.userName;
                                                                     new DoOperation(command, cparams, self).DoOper(new UserProfileResponseHandler(PurchasesPayActivity.this, splitChar));

                                                                 } catch (Exception e) {
                                                                     e.printStackTrace();
                                                                 }

                                                             }
                                                         } else if (i == R.id.rdo_other) {
                                                             beneficiaryNameInput.setText("");
                                                             beneficiaryNumInput.setText("");
                                                         }

                                                     }
                                                 }

        );
        tradeIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the merchant list, which can reach this screen through the static
                // payActivityHolder set above.
                Intent intent = new Intent(self, TradeListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                self.startActivity(intent);
            }
        });


        //btn_send_click
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean valid;
                try {
                    // validateInput shows its own toast, so a false result needs no further
                    // message here.
                    valid = validateInput();

                    if (valid) {
                        //send to server
                        String command = AppUtils.requestPrefix + "#" + System.currentTimeMillis() + "#TradePay#" + Crypto.getDeviceId(self);
                        // Field order is tradeId, amount, the literal 1, beneficiary name,
                        // beneficiary number, note, bill number; tradeId 42 and amount 100 give
                        // "42#100#1#name#number#note#bill".
                        String cparams = tradeId + "#" + payAmountInput.getText().toString() + "#1#" + beneficiaryNameInput.getText().toString() + "#" + beneficiaryNumInput.getText().toString() + "#" + tradeNoteInput.getText().toString() + "#" + billNumberInput.getText().toString();
                        new DoOperation(command, cparams, self).DoOper(new TradePayResponseHandler(PurchasesPayActivity.this));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any failure while validating or sending is printed and shown as a warning
                    // alert with the exception message.
                    AppUtils.showAlert(ex.getMessage(), getResources().getString(R.string.act_warning), self);
                }

            }
        });

        //btn_send_sms_click
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean valid = validateInput();
                if (valid) {
                    try {
                        String splitChar = getResources().getString(R.string.smstext_parser);
                        String UserOID = App.prefs.getString("OID");
                        String DeviceCode = App.prefs.getString("PHONENUM");
                        // Uses the same fields as the server path, but with the smstext_parser
                        // separator and with a "0" field and the code "82" placed before tradeId.
                        String command = AppUtils.requestPrefix + splitChar + +System.currentTimeMillis() + splitChar + "0" + splitChar + "82" + splitChar + tradeId + splitChar + payAmountInput.getText().toString() + splitChar + "1" + splitChar + beneficiaryNameInput.getText().toString() + splitChar + beneficiaryNumInput.getText().toString() + splitChar + tradeNoteInput.getText().toString() + splitChar + billNumberInput.getText().toString();
                        command = Crypto.encrypt(command, AppUtils.cryptoKey);
                        // The whole command is encrypted with AppUtils.cryptoKey, and only the
                        // stored OID is put in front in clear text, joined by the same separator.
                        command = UserOID + splitChar + command;
                        // The text is addressed to the number stored under PHONENUM in App.prefs.
                        String smsNumber = DeviceCode;
                        Uri uri = Uri.parse("smsto:" + smsNumber);
                        String defaultSMSPAckge = Telephony.Sms.getDefaultSmsPackage(self);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.putExtra("sms_body", command);
                        // When a default SMS app exists, the intent is pinned to it; otherwise any
                        // app that handles smsto can open the message.
                        if (defaultSMSPAckge != null)
                            intent.setPackage(defaultSMSPAckge);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showAlert(e.getMessage(), getResources().getString(R.string.act_warning), self);
                    }

                }
            }
        });

        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // finish only schedules the close, so clear still runs right away on the live
                // views.
                clear(self);
            }
        });

        //btn_contact_click
        contactButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View view) {
                boolean showRationale = PermissionActivity.showRationale;
                // With permission, the picker shows phone-number rows and returns with request
                // code 1. Without it, PermLay starts with PermType 3 and gets this activity
                // through its static appContext.
                if (PermissionChecker.checkSelfPermission(self, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                    intent.setType("vnd.android.cursor.dir/phone_v2");
                    self.startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(self, PermLay.class);
                    intent.putExtra("PermType", 3);
                    intent.putExtra("PermDetail", "لغرض  عرض اسماء العملاء الرجاء السماح للتطبيق الوصول الى جهات الاتصال");
                    PermLay.appContext = self;
                    startActivity(intent);

                }


            }
        });


    }


    @Override
    public void onDestroy() {
        if (TradeListActivity.payActivityHolder instanceof PayActivityHolder
                && ((PayActivityHolder) TradeListActivity.payActivityHolder).activity == this) {
            TradeListActivity.payActivityHolder = null;
        }
        super.onDestroy();
    }

    /**
     * Checks the merchant label, beneficiary name, beneficiary number and amount, in that order,
     * and at the first failure shows a toast and returns false. The number needs at least nine
     * characters, so "12345678" fails and "123456789" passes; the amount only has to be non-empty.
     */
    public final boolean validateInput() {
        if (tradeIdText.getText().toString().isEmpty() || tradeIdText.getText().toString().equals("")) {
            Toast.makeText(self, "قم بأختيار التاجر  ", Toast.LENGTH_LONG).show();
            return false;
        }
        if (beneficiaryNameInput.getText().toString().isEmpty() || TextUtil.textEquals(beneficiaryNameInput, "")) {
            beneficiaryNameInput.setFocusable(true);
            Toast.makeText(self, "الرجاء ادخال اسم المستفيد بشكل صحيح ", Toast.LENGTH_LONG).show();
            return false;

        }
        if (beneficiaryNumInput.getText().toString().isEmpty() || TextUtil.textEquals(beneficiaryNumInput, "") || beneficiaryNumInput.getText().length() < 9) {
            beneficiaryNumInput.setFocusable(true);
            Toast.makeText(self, "الرجاء ادخال رقم المستفيد بشكل صحيح ", Toast.LENGTH_LONG).show();
            return false;

        }

        if (payAmountInput.getText().toString().isEmpty() || TextUtil.textEquals(payAmountInput, "")) {
            payAmountInput.setFocusable(true);
            Toast.makeText(self, "المبلغ الذي ادخلتة غير صحيح ", Toast.LENGTH_LONG).show();
            return false;

        }
        return true;
    }

    /**
     * Splits the decrypted QR text on smstext_parser, which split treats as a regular expression.
     * Part 0 becomes tradeId, part 1 the merchant label and part 3 the phone label; with fewer
     * than four parts it throws after setting whichever fields came first.
     */
    public final void fillFromQr(String qrResult) {
        String splitChar = self.getResources().getString(R.string.smstext_parser);
        String[] mydata = qrResult.split(splitChar);
        tradeId = mydata[0];
        tradeIdText.setText(mydata[1]);
        tradePhoneText.setText(mydata[3]);

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {

            String privatePhoneStr = "00967";
            String privatePhoneStr2 = "967";
            String privatePhoneStr3 = "+967";
            if (requestCode == 1) {
                String phoneNumber = "";
                Cursor c = null;
                try {
                    Uri uri = data.getData();
                    // Reads only the data1 column of the picked row, which holds the number for a
                    // phone row.
                    c = getContentResolver().query(uri, new String[]{"data1"}, null, null, null);
                    if (c != null && c.moveToNext()) {

                        phoneNumber = c.getString(0);
                        // Spaces, dashes and brackets are removed, then a number that starts with
                        // one of the three prefixes is cut to its last nine characters: "+967
                        // 11-222-3333" becomes "+967112223333", then "112223333". Other numbers
                        // are kept whole.
                        phoneNumber = phoneNumber.replace(" ", "");
                        phoneNumber = phoneNumber.replace("-", "");
                        phoneNumber = phoneNumber.replace("(", "");
                        phoneNumber = phoneNumber.replace(")", "");
                        if (phoneNumber.startsWith(privatePhoneStr) || phoneNumber.startsWith(privatePhoneStr2) || phoneNumber.startsWith(privatePhoneStr3))
                            phoneNumber = phoneNumber.substring(phoneNumber.length() - 9);
                        beneficiaryNumInput.setText(phoneNumber);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }

            }
            else if (requestCode == 111) {

                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // Only result_type 1 is used. The scanned string is decrypted before
                    // fillFromQr splits it, and any exception from decrypting or filling is caught
                    // with no message.
                    if (bundle.getInt("result_type") == 1) {
                        String qrResult = "";

                        try {
                            qrResult = bundle.getString("result_string");
                            qrResult = Crypto.decrypt(qrResult, "");

                            fillFromQr(qrResult);
                        } catch (Exception e) {
                        }
                    }
                }
            }

        }

    }
}
