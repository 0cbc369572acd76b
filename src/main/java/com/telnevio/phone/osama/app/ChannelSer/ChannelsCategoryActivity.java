/*
 * An Android screen for paying a channel subscription for a customer chosen by phone number.
 * onCreate loads the channel's categories, from the server through DoOperation when a network is
 * available or otherwise from the local CategoryChTable on a CategoryLoaderThread, and binds the
 * rows to a two-column grid through itemsHandler. Typing a full-length phone number, or picking a
 * contact that fills it, sends a GetChannelSubs request, and numbersHandler turns the rows into a
 * picker of subscription names. Tapping a category validates the customer fields, builds the SMS
 * and USSD data with SmsSender and opens YMDialog. The handlers read the shared results array, so
 * a loader must fill it before posting to them.
 */
package com.telnevio.phone.osama.app.ChannelSer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wifi.ui.CategoryItem;
import app.wifi.ui.NetworkListAdapter;

import aavax.xml.stream.DialogUtils;

import app.channel.ui.CategoryLoaderThread;
import app.channel.ui.CurrencyPickListener;
import app.channel.ui.PaymentConfirmListener;
import app.channel.ui.ResponseStatusHandler;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.PermLay;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;
import com.telnevio.phone.osama.app.web.Crypto;
import com.telnevio.phone.osama.app.wifi_service.Get_Cat_Activity;

import app.callbacks.AppGlobals;
import core.AppState;
import app.callbacks.DatabaseHelper;

import app.payment.handlers.SmsSender;

import utils.AppUtils;

import java.util.ArrayList;

public class ChannelsCategoryActivity extends BaseActivity {

    /**
     * Static and read in onCreate, so it has to be assigned before this activity starts; it is
     * shown in the header and, with a prefix, sent as YMDialog's ServiceName.
     */
    public static String title;
    /**
     * Transaction type passed both to SmsSender.calculate and to YMDialog under "TransId", so the
     * two agree on the payment kind.
     */
    public final String transId = "130";
    public String defaultFlag = "0";
    public EditText cstmrPhone;
    public EditText cstmrName;
    public EditText cstmrSubsNum;
    public Button cstmrPhoneReset;
    public Button cstmrNameReset;
    public Button cstmrSubsNumReset;
    public ImageButton btnSearch;
    public CheckBox chkpayDefult;
    public LinearLayout cstmrNameLay;

    /**
     * Category rows built by itemsHandler; the grid position from a click indexes this list
     * directly, so its order must match the adapter's.
     */
    public ArrayList<CategoryItem> items;
    public NetworkListAdapter adapter;
    /**
     * Rows from whichever lookup ran last, read by column index: numbersHandler uses columns 1 and
     * 2, itemsHandler uses columns 0, 1, 2 and 4. Both handlers return without doing anything
     * while it is null.
     */
    public String[][] results;

    /**
     * The selected category and channel values are static, so they outlive this instance and are
     * shared with any other code that reads them.
     */
    public static String categoryId;
    public static String channelOid;
    public static String amount;
    public static String channelDetails;

    public DatabaseHelper uiHelper;

    /**
     * Holds the ids of the subscription names in the last picker, in the same order; it is cleared
     * before each refill so a stale id never lines up with a new name.
     */
    public final ArrayList channelIds = new ArrayList();
    public String selectedCode;
    /**
     * Reference to this instance for use inside anonymous listeners and by the static helpers,
     * which take the activity as a parameter.
     */
    public ChannelsCategoryActivity activity;
    public RecyclerView channelRecycler;
    public LinearLayout cardLayout;
    // Commission sent with the payment (from YMDialog) and the receipt id of the last payment.
    public String commission, receiptId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_cat_activity);

        activity = this;

        ((TextView) headerView.findViewById(R.id.title_text)).setText(title);

        ((ImageButton) headerView.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelsCategoryActivity.this.finish();
            }
        });

        uiHelper = AppGlobals.networkClient;

        cstmrPhone = ((EditText) findViewById(R.id.cstmr_Phone));
        cstmrName = (EditText) findViewById(R.id.cstmr_name);
        cstmrSubsNum = (EditText) findViewById(R.id.cstmr_sub_num);
        cstmrPhoneReset = ((Button) findViewById(R.id.btn_reset1));
        cstmrNameReset = ((Button) findViewById(R.id.btn_reset2));
        cstmrSubsNumReset = ((Button) findViewById(R.id.btn_reset3));
        btnSearch = ((ImageButton) findViewById(R.id.btn_load_cont1));
        channelRecycler = ((RecyclerView) findViewById(R.id.chanelCat_recyclerview));
        chkpayDefult = ((CheckBox) findViewById(R.id.chk_pay_def));
        cardLayout = (LinearLayout) findViewById(R.id.lay_card);
        cstmrNameLay = (LinearLayout) findViewById(R.id.lay_name);

        cstmrNameLay.setVisibility(View.GONE);
        cardLayout.setVisibility(View.GONE);

        cstmrPhoneReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cstmrPhone.getText().clear();
            }
        });

        items = new ArrayList<>();
        // The launching intent must carry extras with "ChannelOID"; getExtras() would be null
        // otherwise and this line would throw before any listener is set.
        channelOid = getIntent().getExtras().getString("ChannelOID");

        cstmrNameReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cstmrName.getText().clear();
            }
        });

        cstmrSubsNumReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cstmrSubsNum.getText().clear();
            }
        });

        // Opens the contact picker with request code 9, which onActivityResult checks. Without
        // READ_CONTACTS it only starts PermLay with the explanation text, so the user has to press
        // the button again once access is granted.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean stateEnabled = AppState.enabled;
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                    contactPickerIntent.setType(Phone.CONTENT_TYPE);
                    startActivityForResult(contactPickerIntent, 9);
                } else {
                    Intent intent = new Intent(activity, PermLay.class);
                    intent.putExtra("PermType", 3);
                    intent.putExtra("PermDetail", "لغرض  عرض اسماء العملاء الرجاء السماح للتطبيق الوصول الى جهات الاتصال");
                    PermLay.appContext = activity;
                    activity.startActivity(intent);
                }
            }
        });

        cstmrPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change first runs filterPhoneInput, which may reset the field; those
                // setText calls re-enter this watcher with the new text.
                if (s != null && !s.equals("") && s.length() != 0) {
                    filterPhoneInput(activity, s.toString());
                    // A lookup is sent only when the typed text has exactly the configured mobile
                    // length, so shorter or partial input never reaches the server.
                    if (s.length() == AppGlobals.getMobileNumberLength()) {
                        AppUtils.hideKeyboard(activity);
                        String mobileNumber = s.toString();
                        // Request fields are joined by '#': the prefix, an empty field, the
                        // GetChannelSubs operation and the device id. The body is the channel id
                        // and the number, also joined by '#'. The reply goes to
                        // ResponseStatusHandler.
                        String getSubNumUrl = AppUtils.requestPrefix + "#" + "#GetChannelSubs#" + Crypto.getDeviceId(activity);
                        String getSubNumStr = channelOid + "#" + mobileNumber;
                        try {
                            DoOperation req = new DoOperation(getSubNumUrl, getSubNumStr, activity);
                            req.DoOper(new ResponseStatusHandler(ChannelsCategoryActivity.this));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppUtils.showAlert(ex.getMessage(),activity.getResources().getString(R.string.act_warning),activity);
                        }
                    }
                } else {
                    filterPhoneInput(ChannelsCategoryActivity.this, "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A tap on a grid cell is the payment trigger, and nothing happens unless all checks below
        // pass.
        channelRecycler.addOnItemTouchListener(new Get_Cat_Activity.ItemTouchListener(activity, channelRecycler, new Get_Cat_Activity.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                boolean isValidate = false;
                // Checks run in order and stop at the first failure: phone, name and subscription
                // number must be non-empty, then the phone must have exactly the mobile length.
                if (DialogUtils.textLength(cstmrPhone) == 0) {
                    AppUtils.showAlert(" رقم هاتف المشترك غير صحيح !",activity.getResources().getString(R.string.act_error),activity);
                    cstmrPhone.setFocusable(true);
                } else if (DialogUtils.textLength(cstmrName) == 0) {
                    AppUtils.showAlert(" اسم المشترك غير صحيح !",activity.getResources().getString(R.string.act_error),activity);
                    cstmrName.setFocusable(true);
                } else if (DialogUtils.textLength(cstmrSubsNum) == 0) {
                    AppUtils.showAlert(" رقم اشتراك العميل  غير صحيح !",activity.getResources().getString(R.string.act_error),activity);
                    cstmrSubsNum.setFocusable(true);
                } else if (cstmrPhone.getText().length() == AppGlobals.getMobileNumberLength()) {
                    isValidate = true;
                } else {
                    AppUtils.showAlert("الرجاءالتأكد من ادخال رقم الهاتف بشكل صحيح!",activity.getResources().getString(R.string.act_error),activity);
                    cstmrPhone.setFocusable(true);
                }
                if (isValidate) {
                    // Parentheses are stripped from the category id. The currency word is stripped
                    // from the price to get a bare amount, so a price built as "1500  ريال "
                    // becomes "1500".
                    categoryId = items.get(position).categoryId.replace("(", "").replace(")", "").trim();
                    amount = items.get(position).price.replace("ريال", "").trim();
                    channelDetails = items.get(position).name.trim() + "\n" + items.get(position).details.trim();
                    // The default-payment checkbox gives "1" or "0", and the same flag is later
                    // sent to YMDialog as "isDefault". Index 0 of the result is the SMS text, 1
                    // the USSD code and 2 the service name.
                    String[] messageInf = SmsSender.calculate(activity, transId, chkpayDefult.isChecked() ? "1" : "0", amount, "", "", "");
                    String smsText = messageInf[0];
                    String ussdCode = messageInf[1];
                    String serviceName = messageInf[2];

                    // YMDialog receives the phone, SMS text, USSD code and category description as
                    // one array under "message".
                    String[] ymdData = new String[]{
                            cstmrPhone.getText().toString(),
                            smsText,
                            ussdCode,
                            channelDetails
                    };

                    Intent ymdIntent = new Intent(activity, YMDialog.class);
                    ymdIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ymdIntent.putExtra("message", ymdData);
                    ymdIntent.putExtra("checkAmount", true);
                    ymdIntent.putExtra("TransId", transId);
                    ymdIntent.putExtra("isDefault", chkpayDefult.isChecked() ? "1" : "0");
                    ymdIntent.putExtra("ServiceName", "إشتراك " + title);
                    ymdIntent.putExtra("CatID", "");
                    ymdIntent.putExtra("bysms", true);
                    activity.startActivity(ymdIntent);
                    // The callback is a static field on YMDialog, replaced on each confirmed tap,
                    // so only the latest listener receives the payment result.
                    YMDialog.resultCallback = new PaymentConfirmListener(ChannelsCategoryActivity.this);
                }
            }

            @Override
            public void onItemLongClick() {

            }
        }));


        // Online, the fields are joined with the smstext_parser resource string, and a timestamp
        // sits between prefix and operation; the body is just the channel id. The reply goes to
        // PaymentConfirmListener.
        if (AppGlobals.isNetworkAvailable(activity)) {
            try {
                String smsText = activity.getResources().getString(R.string.smstext_parser);
                String sendStringURL = AppUtils.requestPrefix + smsText + System.currentTimeMillis() + smsText + "GetChannelCats" + smsText + Crypto.getDeviceId(activity);
                DoOperation addinmail = new DoOperation(sendStringURL, channelOid, activity);
                addinmail.DoOper(new PaymentConfirmListener(this));
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtils.showAlert(ex.getMessage(),activity.getResources().getString(R.string.act_warning),activity);
            }
        } else {
            // Single quotes are doubled so the id cannot break out of the SQL literal
            String safeOid = channelOid == null ? null : channelOid.replace("'", "''");
            String sql = "SELECT * FROM CategoryChTable WHERE ChID ='" + safeOid + "'";
            // Offline, the category rows are read on a separate thread so the query does not block
            // the UI thread.
            CategoryLoaderThread networkThread = new CategoryLoaderThread(this, sql);
            networkThread.start();
        }
    }

    // Keeps numbers with a known mobile prefix, otherwise trims or clears the phone field
    public static void filterPhoneInput(ChannelsCategoryActivity activity, String s) {
        if (s.length() >= 2) {
            if (!s.substring(0, 2).equals("77") && !s.substring(0, 2).equals(AppGlobals.getYmNum()) && !s.substring(0, 2).equals("70")) {
                if (!s.substring(0, 2).equals("71") && !s.substring(0, 2).equals("73")) {
                    // A number with an unlisted prefix is kept only when it already has the full
                    // mobile length.
                    if (s.startsWith("7")) {
                        if (s.length() == AppGlobals.getMobileNumberLength()) {
                            // Set only when it differs: the watcher calls this with the field's own text.
                            if (!activity.cstmrPhone.getText().toString().equals(s)) activity.cstmrPhone.setText(s);
                            AppUtils.hideKeyboard(activity.activity);
                        } else {
                            activity.cstmrPhone.setText(s.substring(0, 1));
                            activity.cstmrPhone.setSelection(1);
                        }
                    } else {
                        activity.cstmrPhone.setText("");
                    }
                }
            }
        } else if (s.length() >= 1 && !s.substring(0, 1).equals("7")) {
            activity.cstmrPhone.setText("");
        }
    }

    /**
     * Fills the name and id lists from results, names from column 1 and ids from column 2, then
     * shows the picker. An exception from a short row is shown as a toast and no picker appears.
     */
    @SuppressLint("HandlerLeak")
    public final Handler numbersHandler = new Handler() {
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void handleMessage(Message msg) {
            ArrayList<String> namesList = new ArrayList<String>();
            if (results != null) {
                try {
                    if (results.length > 0) {
                        // the ids match this lookup's names, position for position
                        channelIds.clear();
                        for (int i = 0; i < results.length; i++) {
                            String[] detail = results[i];
                            namesList.add(detail[1]);
                            channelIds.add(detail[2]);
                        }
                        showNumberPicker(ChannelsCategoryActivity.this, namesList);
                    }
                } catch (Exception ex) {
                    Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };


    /**
     * Builds a non-cancellable-by-outside-touch list dialog of the given names; the choice is
     * handled by CurrencyPickListener, which gets the same list so its index maps back to
     * channelIds.
     */
    public static void showNumberPicker(final ChannelsCategoryActivity activity, ArrayList numbers) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        builder.setTitle("ارقام الإشتراك");
        CharSequence[] names = (CharSequence[]) numbers.toArray(new String[0]);
        builder.setItems(names, new CurrencyPickListener(activity, numbers));
        final Dialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the contact pick started by the search button; cancelled picks and other
        // request codes are ignored.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            try {
                Uri contactDataUri = data.getData();
                Cursor cursor = activity.getContentResolver().query(contactDataUri, new String[]{Phone.NUMBER}, null, null, null);
                try {
                if (cursor != null && cursor.moveToNext()) {
                    // Spaces, dashes and parentheses are removed first, so "+967 77-1234567"
                    // becomes "+967771234567".
                    String phoneNumber = cursor.getString(0).replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
                    if (phoneNumber.startsWith("00967") || phoneNumber.startsWith("967") || phoneNumber.startsWith("+967")) {
                        // With a 9-digit mobile length, "+967771234567" keeps its last 9
                        // characters, "771234567". A number with one of these prefixes that is
                        // shorter than that length makes substring throw, and the catch below
                        // swallows it.
                        phoneNumber = phoneNumber.substring(phoneNumber.length() - AppGlobals.getMobileNumberLength());
                    }
                    // Setting the text fires the phone watcher, so a picked number is filtered
                    // and, at full length, looked up just like a typed one.
                    cstmrPhone.setText(phoneNumber);
                }
                } finally {
                    // The cursor is closed even when reading it throws, and the outer catch then
                    // only logs the error.
                    if (cursor != null) cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Appends one grid item per row of results and attaches a new adapter with a two-column grid
     * layout. Column 2 gets the currency word appended, and the item click strips it again to
     * recover the amount.
     */
    @SuppressLint("HandlerLeak")
    public final Handler itemsHandler = new Handler() {
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void handleMessage(Message msg) {
            if (results != null) {
                try {
                    if (results.length > 0) {
                        for (int i = 0; i < results.length; i++) {
                            String[] detail = results[i];
                            // Items are added to the existing list without clearing it first, so
                            // whatever the list already holds stays in front of these rows.
                            items.add(new CategoryItem(0, detail[4], detail[1], detail[0], "", detail[2] + "  ريال ", "", "1", true));
                        }
                        adapter = new NetworkListAdapter(activity, items);
                        channelRecycler.setLayoutManager(new GridLayoutManager(channelRecycler.getContext(), 2));
                        channelRecycler.setAdapter(adapter);
                    }
                } catch (Exception ex) {
                    Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

}
