/*
 * Shows purchasable offers for two service types, checks the entered number and the user's
 * balance, and hands a chosen offer to a confirmation dialog. onCreate wires the views and calls
 * resetFields(0), which starts an OfferLoader thread; that thread fills the offers list on the UI
 * thread. Tapping an offer runs the static OffersAdapter.actionListener, which stores offerId and
 * offerPrice and calls submitPayment, then validateInput, then showPaymentConfirm. processPayment
 * sends the DoAnyPayment request and shows its result. The static serviceType and serviceTitle are
 * shared by every instance and are rewritten by several methods.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aavax.xml.stream.DialogUtils;

import dialogs.DialogHelper;

import app.payment.handlers.OfferItem;
import app.payment.handlers.SmsSender;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.PermLay;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.OffersAdapter;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;
import com.telnevio.phone.osama.app.web.Crypto;

import androidx.appcompat.app.AppCompatActivity;

import utils.AppUtils;

import app.wifi.ui.CloseDialogsCallback;
import app.wifi.ui.YemenPaymentCallback;

import app.callbacks.DatabaseHelper;
import app.callbacks.AppGlobals;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;

public class YemenWiFiActivity extends AppCompatActivity {

    public EditText phoneInput, subscribeInput;
    /**
     * Set from the tapped row in onCardClick, with commas stripped from the price, and cleared by
     * resetFields; both values go into the bodies built in submitPayment.
     */
    public String offerId, offerPrice;
    /**
     * Static, so every instance sees the same value. "100" always goes with cardRadio and
     * phoneInput, and "101" with paymentRadio and subscribeInput. The radio listeners,
     * validateInput, submitPayment and showPaymentConfirm each reassign it.
     */
    public static String serviceType = "100";
    /**
     * Read once in onCreate for the title and again as the ServiceName extra, so it must be
     * assigned before the activity is created for the title to show it.
     */
    public static String serviceTitle = "";
    public OffersAdapter offerAdapter;
    public RadioButton cardRadio, paymentRadio;
    public Button resetButton, resetSubButton;
    public RecyclerView recyclerView;
    public ArrayList<OfferItem> offers;
    public LinearLayout cardLayout, subscribeLayout;
    /**
     * Null until onCreate assigns it. Every method uses it as the Context, so none of them can run
     * before onCreate.
     */
    public YemenWiFiActivity self;

    public Toolbar toolbar;
    /**
     * Sent only as the last field of normalText, never in payText.
     */
    public String fee = "0";


    /**
     * Static, but it works on the instance passed in. When neither radio is checked, nominalTxt
     * stays empty and serviceType keeps its earlier value.
     */
    public static void submitPayment(YemenWiFiActivity YemenWiFiActivity) {
        try {

            String nominalTxt = "";
            if (YemenWiFiActivity.cardRadio.isChecked()) {
                serviceType = "100";
                nominalTxt = YemenWiFiActivity.phoneInput.getText().toString();
            } else if (YemenWiFiActivity.paymentRadio.isChecked()) {
                serviceType = "101";
                nominalTxt = YemenWiFiActivity.subscribeInput.getText().toString();
            }

            // validateInput shows its own alert, so a failed check simply returns here.
            boolean rt = YemenWiFiActivity.validateInput();
            if (!rt)
                return;

            // The field separator from resources; processPayment splits replies by the same
            // string.
            String splitter = YemenWiFiActivity.self.getResources().getString(R.string.smstext_parser);
            // Header of the price check: the prefix, the current time in milliseconds, the
            // operation name and the device id.
            String PassiveText = AppUtils.requestPrefix
                    + splitter
                    + System.currentTimeMillis()
                    + splitter
                    + "CheckPaymentPrice"
                    + splitter
                    + Crypto.getDeviceId(YemenWiFiActivity.self);

            // The fifth field is left empty by the double splitter. Writing S for the separator,
            // type "101", subscriber "1234", price "500" and id "12" give "101S1234S500SS12".
            String payText = serviceType
                    + splitter
                    + nominalTxt
                    + splitter
                    + YemenWiFiActivity.offerPrice
                    + splitter
                    + splitter
                    + YemenWiFiActivity.offerId;

            // Same leading fields as payText, but with "0" in the empty slot and the fee appended.
            // showPaymentConfirm passes it to YemenPaymentCallback rather than to the dialog.
            String normalText = serviceType
                    + splitter
                    + nominalTxt
                    + splitter
                    + YemenWiFiActivity.offerPrice
                    + splitter
                    + "0"
                    + splitter
                    + YemenWiFiActivity.offerId
                    + splitter
                    + YemenWiFiActivity.fee;

            YemenWiFiActivity.showPaymentConfirm(PassiveText, payText, normalText);
        } catch (Exception ex) {
            Log.v("Exxption", ex.getMessage());

        }
    }

    /**
     * First syncs serviceType to the checked radio. For "100" the phone text must be exactly
     * AppGlobals.getMobileNumberLength() characters long. For "101" the subscriber text needs at
     * least 4 characters. On failure it shows an alert and returns false.
     */
    public final boolean validateInput() {

        if (cardRadio.isChecked()) {
            serviceType = "100";
        } else if (paymentRadio.isChecked()) {
            serviceType = "101";
        }

        if (serviceType.equals("100")) {
            if (DialogUtils.textLength(phoneInput) == AppGlobals.getMobileNumberLength()) {
                return true;
            }
            AppUtils.showAlert("رقم الهاتف غير صحيح الرجاء التأكد من صحة الرقم!", self.getResources().getString(R.string.act_fail), self);
            return false;

        } else if (serviceType.equals("101")) {
            if (DialogUtils.textLength(subscribeInput) >= 4) {
                return true;
            }
            AppUtils.showAlert("رقم المشترك غير صحيح الرجاء التأكد من صحة الرقم!", self.getResources().getString(R.string.act_fail), self);
            return false;
        }
        return true;
    }

    // Sends the payment request and shows the result to the user
    public final void processPayment(String refNo) {

        // The progress dialog is shown before the request and dismissed only inside getValue.
        try {
            AppGlobals.showProgressDialog(self);

            String splitter = self.getResources().getString(R.string.smstext_parser);

            String text = AppUtils.requestPrefix
                    + splitter
                    + System.currentTimeMillis()
                    + splitter
                    + "DoAnyPayment"
                    + splitter
                    + Crypto.getDeviceId(self);

            // refNo travels with the DoAnyPayment header, and the reply arrives through the
            // getReqResult callback.
            DoOperation dop = new DoOperation(text, refNo, self);
            dop.DoOper(new getReqResult() {
                @Override
                public void getValue(String value) {

                    AppGlobals.dismissDialog();

                    // The reply is split by the same separator used to build requests.
                    String[] responseText = value.split(self.getResources().getString(R.string.smstext_parser));
                    String receiptNo;
                    // The status is compared after upper-casing, so "ok" and "Hold" also count as
                    // success. For example, "OKS1,500S99" sets the balance to "1,500" and reads
                    // "99" as the receipt.
                    if (responseText[0].toUpperCase().equals("OK") || responseText[0].toUpperCase().equals("HOLD")) {
                        AppUtils.balance = responseText[1];
                        MainActivity.updateBalanceLabels();
                        BaseActivity.refreshBalance();

                        if (responseText.length > 2)
                            receiptNo = responseText[2];

                        // Assigned before showConfirm so that the dialog's buttons route to this
                        // callback.
                        DialogHelper.callback = new CloseDialogsCallback();
                        AppUtils.playSuccessSound(self);

                        DialogHelper.showConfirm(self, self.getResources().getString(R.string.success_proc) + "\n" + self.getResources().getString(R.string.act_balace) + " " + AppUtils.balance + " " + self.getResources().getString(R.string.act_rial), self.getResources().getString(R.string.act_succes), self.getResources().getString(R.string.act_ok), self.getResources().getString(R.string.act_oper_print));
                    } else {
                        // Failure replies with at least three fields are shown as "(field1):
                        // field2". Shorter replies get the generic failure text.
                        if (responseText.length >= 3) {
                            AppUtils.showAlert("(" + responseText[1] + "): " + responseText[2], self.getResources().getString(R.string.act_warning), self);
                        } else
                            AppUtils.showAlert(self.getResources().getString(R.string.fail_proc), self.getResources().getString(R.string.act_fail), self);
                    }
                }

                @Override
                public void getErrorValue(String value) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showAlert(ex.getMessage(), self.getResources().getString(R.string.act_warning), self);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yemen_wifi);
        // Must come first: resetFields(0) below reaches loadOffers, which reads resources through
        // self.
        self = this;

        TextView txtTitle = (TextView) findViewById(R.id.title_text);
        txtTitle.setText(serviceTitle);
        recyclerView = (RecyclerView) findViewById(R.id.yemewifi_recycler_view);
        offers = new ArrayList<>();

        cardRadio = (RadioButton) findViewById(R.id.rdo_card);
        paymentRadio = (RadioButton) findViewById(R.id.rdo_payment);

        phoneInput = (EditText) findViewById(R.id.phonenumber_txt);
        subscribeInput = (EditText) findViewById(R.id.subscribnumber_txt);
        phoneInput.setFocusable(true);
        cardLayout = (LinearLayout) findViewById(R.id.layout_sub);
        subscribeLayout = (LinearLayout) findViewById(R.id.layout_subscribe);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        resetButton = (Button) findViewById(R.id.btn_reset);
        resetSubButton = (Button) findViewById(R.id.btn_reset_sub);

        TextView queryTxt = (TextView) findViewById(R.id.query_txt);


        ImageButton pickContact = (ImageButton) findViewById(R.id.btn_load_contacts);

        // Case 0 takes the default branch, which clears both inputs and the selection and loads
        // the "100" offers.
        resetFields(0);

        // Case 1 clears only the phone field. Clearing it fires the phone watcher with empty text,
        // which re-enables a field that was locked.
        resetButton.setOnClickListener(v -> resetFields(1));
        resetSubButton.setOnClickListener(v -> {
            subscribeInput.setText("");
            resetFields(2);
        });

        // Shows the phone layout, hides the subscriber layout and reloads the offers for "100".
        cardRadio.setOnClickListener(v -> {
            serviceType = "100";
            cardLayout.setVisibility(View.VISIBLE);
            subscribeLayout.setVisibility(View.GONE);
            // The list is cleared before loading so old offers are not shown during the load.
            offers.clear();
            recyclerView.removeAllViews();
            recyclerView.startLayoutAnimation();
            loadOffers(serviceType);
        });
        // Mirror of the card listener: it shows the subscriber layout and reloads the offers for
        // "101".
        paymentRadio.setOnClickListener(v -> {
            serviceType = "101";
            cardLayout.setVisibility(View.GONE);
            subscribeLayout.setVisibility(View.VISIBLE);
            offers.clear();
            recyclerView.removeAllViews();
            recyclerView.startLayoutAnimation();
            loadOffers(serviceType);
        });

        pickContact.setOnClickListener(v -> {
            boolean rt = false;
            // Without READ_CONTACTS the picker is not started. PermLay is opened instead, with
            // PermType 3 and the static appContext set to this activity.
            int permCheck = PermissionChecker.checkSelfPermission(YemenWiFiActivity.this, Manifest.permission.READ_CONTACTS);
            if (permCheck == PackageManager.PERMISSION_GRANTED) {
                rt = true;
            }
            if (rt) {
                // Let the user pick a phone number from the contacts
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                // Limits the picker to phone entries, so the returned URI points at a row that has
                // Phone.NUMBER. Request code 1 is matched in onActivityResult.
                contactPickerIntent.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(contactPickerIntent, 1);
            } else {
                Intent i = new Intent(YemenWiFiActivity.this.self, PermLay.class);
                i.putExtra("PermType", 3);
                i.putExtra("PermDetail", "لغرض  عرض اسماء العملاء الرجاء السماح للتطبيق الوصول الى جهات الاتصال");
                PermLay.appContext = YemenWiFiActivity.this.self;
                startActivity(i);
            }

        });

        ImageButton backBtn = (ImageButton) toolbar.findViewById(R.id.action_bar_home);
        backBtn.setOnClickListener(v -> finish());

        // Enforces the prefix as the user types. A first character other than '7' clears the
        // field. A first pair other than 77, 73, 71, 70 or AppGlobals.getYmNum() also clears it. A
        // complete number then triggers a balance check.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !s.equals("") && s.length() != 0) {

                    String number = s.toString();
                    if (number.length() >= 1 && !number.substring(0, 1).equals("7")) {
                        phoneInput.setText("");
                    }
                    if (number.length() >= 2 && !number.substring(0, 2).equals("77") && !number.substring(0, 2).equals("73") && !number.substring(0, 2).equals("71") && !number.substring(0, 2).equals("70") && !number.substring(0, 2).equals(AppGlobals.getYmNum())) {
                        phoneInput.setText("");
                    }

                    boolean correctNumber = false;
                    String txt = s.toString();

                    // Complete means the length equals AppGlobals.getMobileNumberLength() and the
                    // text starts with one of the listed pairs or getYmNum().
                    if (txt.length() == AppGlobals.getMobileNumberLength() && (txt.startsWith("70") || txt.startsWith("71") || txt.startsWith("73") || txt.startsWith("77") || txt.startsWith("79") || txt.startsWith("10") || txt.startsWith(AppGlobals.getYmNum()))) {
                        correctNumber = true;
                    }
                    if (correctNumber) {
                        AppUtils.refreshBalance(self);
                        // Commas are stripped because Double.parseDouble rejects grouping
                        // separators; "1,250.00" becomes 1250.0, which is at least 100.00 and
                        // locks the field.
                        double balance = Double.parseDouble(AppUtils.balance.replace(",", ""));
                        if (balance >= 100.00) {
                            // Disabling keeps the number fixed once it is complete. Only clearing
                            // the text, as the reset button does, enables the field again.
                            YemenWiFiActivity.this.phoneInput.setEnabled(false);
                        } else {
                            AppUtils.showAlert(self.getResources().getString(R.string.act_wrong_balance), self.getResources().getString(R.string.act_fail), self);
                        }
                    }
                } else {
                    YemenWiFiActivity.this.phoneInput.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any non-empty subscriber text runs the same 100.00 balance check as above, and on
        // success it disables phoneInput. Empty text enables phoneInput again.
        subscribeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && !s.equals("") && s.length() != 0) {

                    boolean correctNumber = true;

                    if (correctNumber) {

                        double balance = Double.parseDouble(AppUtils.balance.replace(",", ""));
                        if (balance >= 100.00) {
                            YemenWiFiActivity.this.phoneInput.setEnabled(false);
                        } else {
                            AppUtils.showAlert(self.getResources().getString(R.string.act_wrong_balance), self.getResources().getString(R.string.act_fail), self);
                        }
                    }
                } else {
                    YemenWiFiActivity.this.phoneInput.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A static slot, so each onCreate replaces the listener. The position indexes this
        // activity's offers list, which OfferLoader hands to the adapter.
        OffersAdapter.actionListener = new OffersAdapter.OfferActionCallback() {
            @Override
            public void onCardClick(int position, int serviceId) {

                try {
                    YemenWiFiActivity.this.offerId = YemenWiFiActivity.this.offers.get(position).id;
                    YemenWiFiActivity.this.offers.get(position).title.getClass();
                    YemenWiFiActivity.this.offerPrice = YemenWiFiActivity.this.offers.get(position).price.replace(",", "");
                    // The price may equal the balance; only a strictly larger price is refused. A
                    // price of "1,000" against a balance of "1,000" still submits.
                    double cardPrice = Double.parseDouble(YemenWiFiActivity.this.offerPrice.replace(",", ""));
                    double balance = Double.parseDouble(AppUtils.balance.replace(",", ""));
                    if (cardPrice > balance) {
                        AppUtils.showAlert(self.getResources().getString(R.string.act_wrong_balance), self.getResources().getString(R.string.act_fail), self);
                    } else {
                        submitPayment(YemenWiFiActivity.this);
                    }
                } catch (Exception e) {
                    // A bad position or an unparsable number ends up here and is only logged.
                    Log.v("CardExp", String.valueOf(e.getMessage()));
                }
            }

            // The renew and remove actions do nothing on this screen.
            @Override
            public void onRenewClick(int position, int serviceId) {

            }

            @Override
            public void onRemoveClick(int position, int serviceId) {

            }
        };
    }

    /**
     * SmsSender.calculate receives serviceType before it is re-synced below, and its first three
     * results fill message[1..3]. The phone or subscriber number goes in message[0].
     */
    public final void showPaymentConfirm(String passive, String payBody, String confirmBody) {


        String[] msg = SmsSender.calculate(self, serviceType, "0", offerPrice, passive, payBody, offerId);

        String mno = msg[0];
        String mnumberS = msg[1];
        String mpass = msg[2];

        String mobileNumber = "";
        if (cardRadio.isChecked()) {
            serviceType = "100";
            mobileNumber = phoneInput.getText().toString();
        } else if (paymentRadio.isChecked()) {
            serviceType = "101";
            mobileNumber = subscribeInput.getText().toString();
        }

        Intent intent = new Intent(self, YMDialog.class);
        // Unit labels for YMDialog: a fixed unit name first, then the rial label from resources.
        String[] UnitesName = new String[2];
        UnitesName[0] = "وحدة";
        UnitesName[1] = this.self.getResources().getString(R.string.act_rial);

        String[] message;
        message = new String[4];
        message[0] = mobileNumber;
        message[1] = mno;
        message[2] = mnumberS;
        message[3] = mpass;

        // Needed because the launch goes through the self reference.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", message);
        intent.putExtra("TransId", serviceType);
        intent.putExtra("checkAmount", true);
        intent.putExtra("Unites", UnitesName);
        intent.putExtra("ServiceName", serviceTitle);
        intent.putExtra("bysms", true);
        self.startActivity(intent);

        // Static slot read by YMDialog; each call overwrites it with a callback that holds this
        // call's confirmBody.
        YMDialog.resultCallback = new YemenPaymentCallback(this, confirmBody);
    }

    /**
     * Case 1 clears the phone field and case 2 the subscriber field; both then drop the offer
     * selection. Any other value clears both inputs and the selection, empties the list, loads the
     * "100" offers and returns early.
     */
    public final void resetFields(int view) {

        String phoneNumber = "";

        switch (view) {
            case 1:
                phoneInput.setText(phoneNumber);
                phoneInput.requestFocus();
                break;
            case 2:
                subscribeInput.setText(phoneNumber);
                subscribeInput.requestFocus();
                break;
            default:
                phoneInput.setText(phoneNumber);
                subscribeInput.setText(phoneNumber);
                offerId = "";
                offerPrice = "";

                offers.clear();
                recyclerView.removeAllViews();
                recyclerView.startLayoutAnimation();

                loadOffers("100");
                return;
        }
        offerId = "";
        offerPrice = "";

    }

    /**
     * The argument replaces the "****" token in the SQL resource; callers pass the service type.
     * Each call starts its own thread, and the list shows the rows of whichever load posts last.
     */
    public final void loadOffers(String mobileNumber) {
        DatabaseHelper dbHelper = AppGlobals.networkClient;

        String sql = self.getResources().getString(R.string.sql_offer_YemenWifi);
        sql = sql.replace("****", mobileNumber);
        OfferLoader offerLoader = new OfferLoader(this, dbHelper, sql);
        offerLoader.start();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request it is that we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                try {
                    String phoneNo = "";
                    // Get the URI and query the content provider for the phone number
                    Uri contactUri = data.getData();
                    String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
                    Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
                    // If the cursor returned is valid, get the phone number
                    try {
                    if (cursor != null && cursor.moveToNext()) {
                        // Index 0 because the projection holds only the NUMBER column.
                        int numberIndex = 0;
                        phoneNo = cursor.getString(numberIndex);
                        // Removes the spaces, dashes and parentheses that contacts often carry.
                        phoneNo = phoneNo.replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
                        // For numbers with a country code, only the last
                        // AppGlobals.getMobileNumberLength() characters are kept. With a length of
                        // 9, "+967" followed by nine digits keeps those nine digits.
                        if (phoneNo.startsWith("00967") || phoneNo.startsWith("967") || phoneNo.startsWith("+967"))
                            phoneNo = phoneNo.substring(phoneNo.length() - AppGlobals.getMobileNumberLength());

                        // Setting the text fires the phone watcher, which may clear the field or
                        // lock it.
                        phoneInput.setText(phoneNo);
                    }
                    } finally {
                        if (cursor != null) cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Worker thread that runs the offer query. Rows are read on this thread, then put into
     * activity.offers and the adapter attached on the UI thread.
     */
    static final class OfferLoader extends Thread {

        private final String sql;
        private final YemenWiFiActivity activity;
        private final DatabaseHelper databaseHelper;

        OfferLoader(YemenWiFiActivity activity, DatabaseHelper databaseHelper, String sql) {
            this.activity = activity;
            this.databaseHelper = databaseHelper;
            this.sql = sql;
        }

        /**
         * Needed because getColumnIndex is looked up by name, and lint cannot tell that the index
         * is never -1.
         */
        @SuppressLint("Range")
        @Override
        public void run() {
            // Runs on this worker thread, away from the UI thread.
            Cursor cursor = databaseHelper.rawQuery(sql);
            try {
                // A missing or empty result shows a toast through the main looper, because a Toast
                // must be created on the UI thread. The finally block still closes the cursor
                // after the early return.
                if (cursor == null || cursor.getCount() <= 0) {
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(activity.self, activity.self.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show());
                    return;
                }

                if (cursor.getCount() > 0) {
                    // Rows are collected into a local list, so activity.offers is never changed
                    // from this thread.
                    final ArrayList<OfferItem> rows = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        // Maps the columns CategoryOID, ItemLabel, CategoryPrice, Description and
                        // CategoryDetails into an OfferItem. The other arguments are fixed values.
                        rows.add(new OfferItem(0, String.valueOf(cursor.getString(cursor.getColumnIndex("CategoryOID"))), cursor.getString(cursor.getColumnIndex("ItemLabel")), cursor.getString(cursor.getColumnIndex("CategoryPrice")), cursor.getString(cursor.getColumnIndex("Description")), "", "", cursor.getString(cursor.getColumnIndex("CategoryDetails")), true
                        ));
                    }
                    // The list and the views are changed on the UI thread, through the
                    // RecyclerView's own queue. The adapter is rebuilt over the same offers list
                    // each time a load finishes.
                    activity.recyclerView.post(() -> {
                        try {
                            activity.offers.clear();
                            activity.offers.addAll(rows);
                            // The adapter wraps the same list object that onCardClick indexes, so
                            // positions line up with offers.
                            activity.offerAdapter = new OffersAdapter(activity.offers, 0, 0);
                            activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity.self, LinearLayoutManager.VERTICAL, false));
                            activity.recyclerView.setAdapter(activity.offerAdapter);
                        } catch (Exception adx) {
                            Log.v("RecycleExp", adx.getMessage());
                        }
                    });
                }
            } catch (Exception c) {
                Log.v("cccccc", c.getMessage());
            } finally {
                // Closes the cursor on every path: the empty result, a normal read and an
                // exception.
                if (cursor != null) cursor.close();
            }
        }
    }
}
