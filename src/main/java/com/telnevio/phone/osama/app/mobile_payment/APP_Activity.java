/*
 * Shows a payment form for one service and sends the payment request built from it. The launching
 * intent's extras decide which input cards are visible, which are required, and whether the user
 * types an amount or picks an offer card. onCreate reads those extras into fields and wires every
 * listener. An offer tap or the payment button leads to confirmPayment, which validates the form
 * and opens YMDialog with a cost summary. submitPayment sends the delimited request through
 * DoOperation and applies the reply to the shared AppUtils.balance; like the static methods, it
 * relies on fields that only onCreate fills.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.TextUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import utils.AppUtils;
import dialogs.DialogHelper;
import handlers.CardsLoader;
import app.payment.handlers.MobilePaymentCallback;
import app.payment.handlers.OfferItem;
import app.payment.handlers.ReceiptCallback;
import app.payment.handlers.SmsSender;

import com.bumptech.glide.Glide;
import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.PermLay;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import java.util.ArrayList;

/**
 * Requirement extras use string flags: "0" hides a field's card, and "2" makes confirmPayment
 * reject that field when it is empty. PayType "2" means offer cards are shown; any other value
 * shows the amount box, and "1" makes the amount required.
 */
public class APP_Activity extends BaseActivity {

    public APP_Activity context;
    public DatabaseHelper settings;
    public RecyclerView gamesRecyclerView;
    public OffersAdapter cardsAdapter;
    public ArrayList<OfferItem> cardsList;
    public EditText phoneNumInput,phoneTypeInput,emailInput,playerIdInput,playerNameInput,zoneIdInput, amountInput;
    public TextView gameTitleText;
    public ImageView bannerImage,pastePhoneNumButton,pastePhoneTypeButton,pasteEmailButton,pastePlayerIdButton,pasteZoneIdButton;
    public Button resetPhoneButton,resetPhoneTypeButton,resetEmailButton,resetPlayerIdButton,resetPlayerNameButton,resetZoneIdButton,paymentButton;
    /**
     * Static so the static confirmPayment can read it. Each onCreate overwrites it, so the most
     * recently created instance's value is used.
     */
    public static String transactionId;
    public String gameName, gameBannerUrl, amount;
    /**
     * Raw flag strings from the intent, compared with "0", "1" and "2" throughout; a missing extra
     * leaves the field null and the equals calls in onCreate throw.
     */
    public String mobileNum,mobileType,emailAddress,playerId,playerName,zoneId,payType;
    public LinearLayout horizontalLayout,payAmountLayout;
    public CardView cardPhoneNum,cardPhoneType,cardEmail,cardPlayerId,cardPlayerName,cardZoneId;
    public CheckBox defaultPayCheck;
    /**
     * cardSerial and amount are set when an offer card is tapped. extraParam is sent as the last
     * field of the submitPayment request.
     */
    public String cardSerial,resultNote, extraParam = "0";
    /**
     * Copy of the service name kept static so confirmPayment can pass it to YMDialog as
     * ServiceName.
     */
    public static String gameTitleStatic = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        context = this;
        settings = AppGlobals.networkClient;
        gamesRecyclerView = findViewById(R.id.games_recycler_view);
        cardsList = new ArrayList<>();
        // headerView comes from BaseActivity and is dereferenced here and in updatePhoneHint, so
        // it must already exist once setContentView returns.
        TextView titleText = headerView.findViewById(R.id.title_text);
        gameTitleText = findViewById(R.id.game_title);
        phoneNumInput = findViewById(R.id.txt_phonenum);
        phoneTypeInput = findViewById(R.id.txt_phone_type);
        emailInput = findViewById(R.id.txt_email);
        playerIdInput = findViewById(R.id.txt_playerId);
        playerNameInput = findViewById(R.id.txt_playerName);
        zoneIdInput = findViewById(R.id.txt_zoneId);
        cardPhoneNum = findViewById(R.id.CardPhoneNum);
        cardPhoneType = findViewById(R.id.CardPhoneType);
        cardEmail = findViewById(R.id.CardEmail);
        cardPlayerId = findViewById(R.id.CardPlayerID);
        cardPlayerName = findViewById(R.id.CardPlayerName);
        cardZoneId = findViewById(R.id.CardZoneID);
        resetPhoneButton = findViewById(R.id.btn_reset1);
        resetPhoneTypeButton = findViewById(R.id.btn_reset2);
        resetEmailButton = findViewById(R.id.btn_reset3);
        resetPlayerIdButton = findViewById(R.id.btn_reset4);
        resetPlayerNameButton = findViewById(R.id.btn_reset5);
        resetZoneIdButton = findViewById(R.id.btn_reset6);
        bannerImage = findViewById(R.id.banner);
        pastePhoneNumButton = findViewById(R.id.btnPaste1);
        pastePhoneTypeButton = findViewById(R.id.btnPaste2);
        pasteEmailButton = findViewById(R.id.btnPaste3);
        pastePlayerIdButton = findViewById(R.id.btnPaste4);
        pasteZoneIdButton = findViewById(R.id.btnPaste5);
        horizontalLayout = findViewById(R.id.horizontalView);
        payAmountLayout = findViewById(R.id.payAmountLay);
        amountInput = findViewById(R.id.txt_amt);
        paymentButton = findViewById(R.id.btn_payment);
        ImageButton backButton = headerView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every extra read below is dereferenced later, so the intent must carry the requirement
        // flags and PayType, or onCreate fails with a NullPointerException.
        Bundle extras = getIntent().getExtras();
        transactionId = extras.getString("TrnscId");
        gameName = extras.getString("GName");
        gameTitleStatic = gameName;
        titleText.setText(gameName);

        gameBannerUrl = extras.getString("GBanner");
        mobileNum = extras.getString("MobileNum");
        mobileType = extras.getString("MobileType");
        emailAddress = extras.getString("Email");
        playerId = extras.getString("PlayerID");
        playerName = extras.getString("PlayerName");
        zoneId = extras.getString("Zone");
        payType = extras.getString("PayType");

        // Pay type "2" shows the offer strip and calls clearForm(false), which also empties and
        // reloads the offers. Every other value shows the amount box and calls clearForm(true),
        // which only empties the text fields.
        if(payType.equals("2")){
            horizontalLayout.setVisibility(View.VISIBLE);
            payAmountLayout.setVisibility(View.GONE);
            clearForm(false);
        }else{
            horizontalLayout.setVisibility(View.GONE);
            payAmountLayout.setVisibility(View.VISIBLE);
            clearForm(true);
        }
        // Only "0" hides a card. Any other value shows it, even though confirmPayment enforces
        // only "2", so "1" gives a visible but optional field.
        cardPhoneNum.setVisibility(mobileNum.equals("0") ? View.GONE : View.VISIBLE);
        cardPhoneType.setVisibility(mobileType.equals("0") ? View.GONE : View.VISIBLE);
        cardEmail.setVisibility(emailAddress.equals("0") ? View.GONE : View.VISIBLE);
        cardPlayerId.setVisibility(playerId.equals("0") ? View.GONE : View.VISIBLE);
        cardPlayerName.setVisibility(playerName.equals("0") ? View.GONE: View.VISIBLE);
        cardZoneId.setVisibility(zoneId.equals("0") ? View.GONE: View.VISIBLE);

        // Set data to views
        gameTitleText.setText(gameName);

        // A thrown IllegalArgumentException is swallowed, so a bad banner load leaves the image
        // empty without aborting onCreate.
        try {
            Glide.with(context)
                    .load(gameBannerUrl)
                    .dontAnimate()
                    .centerCrop()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(bannerImage);
        } catch (IllegalArgumentException e) {
        }

        // Each reset button clears only its own text field; card selection and amount are
        // untouched.
        resetPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumInput.getText().clear();
            }
        });
        resetPhoneTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneTypeInput .getText().clear();
            }
        });
        resetEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailInput.getText().clear();
            }
        });
        resetPlayerIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerIdInput.getText().clear();
            }
        });
        resetPlayerNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerNameInput.getText().clear();
            }
        });
        resetZoneIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoneIdInput.getText().clear();
            }
        });

        pastePhoneNumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                phoneTypeInput.setText(clipboard.getText());
            }});

        pastePhoneTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                emailInput.setText(clipboard.getText());
            }});

        pasteEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                playerIdInput.setText(clipboard.getText());
            }});
        pastePlayerIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                playerNameInput.setText(clipboard.getText());
            }});
        pasteZoneIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                zoneIdInput.setText(clipboard.getText());
            }});
        navigation.NavigationUtil.setup(this);
        defaultPayCheck = findViewById(R.id.chk_pay_default);
        // actionListener is a static field on OffersAdapter, so offer clicks always reach the most
        // recently created activity's handler.
        OffersAdapter.actionListener = new OffersAdapter.OfferActionCallback(){
            @Override
            public void onCardClick(final int position, int b) {
                try {
                    // Commas are stripped before parsing. Example: price "1,500" and balance
                    // "1,200" become 1500.0 and 1200.0, so the balance alert is shown; with
                    // balance "1,500" the amounts are equal and confirmPayment runs. A bad
                    // position or an unparsable number ends in the catch with a failure toast.
                    // cardSerial and amount stay set even when the balance check fails.
                    cardSerial = cardsList.get(position).id;
                    amount = cardsList.get(position).price.replace(",", "");
                    double transAmount = Double.parseDouble(amount.replace(",", ""));
                    double balance = Double.parseDouble(AppUtils.balance.replace(",",""));
                    if((transAmount) > balance) {
                        AppUtils.showAlert(context.getResources().getString(R.string.act_wrong_balance),
                                context.getResources().getString(R.string.act_fail),
                                context);
                    }
                    else{
                        confirmPayment(context);
                    }
                }catch (Exception ex){
                    Log.v("CardExp", String.valueOf(ex.getMessage()));
                    Toast.makeText(context, R.string.act_fail, Toast.LENGTH_LONG).show();
                }
            }@Override
            public void onRenewClick(int position,int b) {
            }
            @Override
            public void onRemoveClick(int position,int b) {
            }
        };

        ImageButton addContact = findViewById(R.id.load_cont);
        addContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without READ_CONTACTS, PermLay is opened with type 3 and an explanatory text,
                // and receives this activity through its static appContext. With the permission,
                // the contact picker is started with request code 1, which onActivityResult
                // matches.
                boolean hasPermission = (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
                if (!hasPermission) {
                    Intent intent = new Intent(context, PermLay.class);
                    intent.putExtra("PermType", 3);
                    intent.putExtra("PermDetail", "لغرض  عرض اسماء العملاء الرجاء السماح للتطبيق الوصول الى جهات الاتصال");

                    PermLay.appContext = context;
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 1);
                }
            }});

        phoneNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }@Override
            public void afterTextChanged(Editable s){
            }@Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change runs updatePhoneHint, which may empty the field. That re-enters
                // this watcher with empty text and takes the else branch.
                if(s != null && !s.equals("") && s.length() != 0) {
                    String phoneNumber = s.toString();
                    updatePhoneHint(context,phoneNumber);
                    // At exactly nine characters the balance is checked. Example: "771234567" with
                    // balance "25" gives 25.0 >= 10, so the field is locked by disabling it. With
                    // balance "8" the insufficient-balance alert is shown, but only when a network
                    // is available.
                    if (s.length() == 9) {
                        double balance = Double.parseDouble(AppUtils.balance.replace(",",""));
                        if (balance >= 10) {
                            phoneNumInput.setEnabled(false);
                        }
                        else {
                            if (AppGlobals.isNetworkAvailable(context)) {
                                AppUtils.showAlert(context.getResources().getString(R.string.act_wrong_balance),
                                        context.getResources().getString(R.string.act_fail),
                                        context);
                            }
                        }
                    }
                }
                else{
                    updatePhoneHint(context,"");
                }
            }});
        phoneNumInput.requestFocus();
        // Goes straight to validation. With offer cards, cardSerial and amount are empty after
        // clearForm(false) until a card is tapped.
        paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPayment(context);
            }});
    }

    /**
     * Static, so the activity is passed explicitly. The header color is reset on every call. The
     * setText("") below re-enters the text watcher, which calls back here with "", and length 0
     * skips the check. Example: typing "5" empties the field, while "7" is kept.
     */
    public static void updatePhoneHint(APP_Activity context, String phoneNumberInput) {
        int phoneInputLength = phoneNumberInput.length();
        context.headerView.setBackgroundColor(context.getResources().getColor(R.color.appColor));
        if (phoneInputLength >= 1) {
            String firstDigits = phoneNumberInput.substring(0, 1);
            // Only numbers starting with 7 are accepted
            if(!firstDigits.equals("7"))
                context.phoneNumInput.setText("");

        }
    }

    /**
     * The else-if chain stops at the first failing field, so one tap shows at most one toast.
     * Fields are checked in this order: phone, phone type, email, player id, player name, zone,
     * amount. Only flags equal to "2" (or pay type "1" for the amount) are enforced.
     */
    public static void confirmPayment(APP_Activity context) {
        boolean isValid = true;
        if (context.mobileNum.equals("2") && (context.phoneNumInput.getText().toString().isEmpty() || TextUtil.textEquals(context.phoneNumInput,""))) {
            Toast.makeText(context.context,"رقم هاتف المشترك غير صحيح",Toast.LENGTH_LONG).show();
            context.phoneNumInput.setFocusable(true);
            isValid = false;
        }
        else if(context.mobileType.equals("2") && (context.phoneTypeInput.getText().toString().isEmpty() || TextUtil.textEquals(context.phoneTypeInput,""))){
            Toast.makeText(context.context,"نوع هاتف المشترك غير صحيح",Toast.LENGTH_LONG).show();
            context.phoneTypeInput.setFocusable(true);
            isValid = false;
        }
        else if(context.emailAddress.equals("2") && (context.emailInput.getText().toString().isEmpty() || TextUtil.textEquals(context.emailInput,""))){
            Toast.makeText(context.context,"إيميل المشترك غير صحيح",Toast.LENGTH_LONG).show();
            context.emailInput.setFocusable(true);
            isValid = false;
        }
        else if(context.playerId.equals("2") && (context.playerIdInput.getText().toString().isEmpty() || TextUtil.textEquals(context.playerIdInput,""))){
            Toast.makeText(context.context,"رقم اللاعب غير صحيح",Toast.LENGTH_LONG).show();
            context.playerIdInput.setFocusable(true);
            isValid = false;
        }
        else if(context.playerName.equals("2") && (context.playerNameInput.getText().toString().isEmpty() || TextUtil.textEquals(context.playerNameInput,""))){
            Toast.makeText(context.context,"اسم المشترك غير صحيح",Toast.LENGTH_LONG).show();
            context.playerNameInput.setFocusable(true);
            isValid = false;
        }
        else if(context.zoneId.equals("2") && (context.zoneIdInput.getText().toString().isEmpty() || TextUtil.textEquals(context.zoneIdInput,""))){
            Toast.makeText(context.context,"المنطقة او zone غير صحيح",Toast.LENGTH_LONG).show();
            context.zoneIdInput.setFocusable(true);
            isValid = false;
        }
        else if(context.payType.equals("1") && (context.amountInput.getText().toString().isEmpty() || TextUtil.textEquals(context.amountInput,"")
                                                                                             || TextUtil.textEquals(context.amountInput,"0"))){
            Toast.makeText(context.context,"المبلغ الذي ادخلته غير صحيح",Toast.LENGTH_LONG).show();
            context.amountInput.setFocusable(true);
            isValid = false;
        }
        if(isValid){
            // Fields are joined with "#". The empty field between the two "#" signs sits where
            // submitPayment puts a timestamp.
            String smsPrefix = AppUtils.requestPrefix;
            String welcomeMessage = smsPrefix + "#" + "#CheckPaymentPrice#"
                    + Crypto.getDeviceId(context.context);
            // Example: transaction "T1", amount "1500", default box checked and serial "55" give
            // "T1#0#1500#1#55".
            String message = transactionId + "#0#" + context.amount + "#" +
                            (context.defaultPayCheck.isChecked() ? "1" : "0") + "#" + context.cardSerial;

            // Pay type "1" charges the typed amount with no serial. Pay type "2" charges the card
            // amount and passes its serial. Any other type leaves both empty.
            String costOfService = "", payTypeNumber = "";
            if(context.payType.equals("1")) {
                costOfService = context.amountInput.getText().toString();
            }
            else if(context.payType.equals("2")) {
                costOfService = context.amount;
                payTypeNumber = context.cardSerial;
            }
            String transID = transactionId;
            SmsSender.completed = false;

            // calculate must return at least three elements. Only indexes 0, 1 and 2 are read, as
            // the sent message, failed numbers and total cost.
            String[] returnedData = SmsSender.calculate(context.context,transID,(context.defaultPayCheck.isChecked())? "1":"0", costOfService,welcomeMessage, message,payTypeNumber);
            String sentMessage = returnedData[0], failedNumbers = returnedData[1],totalCost = returnedData[2];
            // Despite its name, this holds the phone-number text. It goes first in the array that
            // YMDialog receives.
            String gamePrice = context.phoneNumInput.getText().toString();
            String[] currencyArray1 = {"وحدة",context.context.getResources().getString(R.string.act_rial)};
            String[] receivedMsgs = {gamePrice,sentMessage,failedNumbers,totalCost};
            // The extras carry the summary array, the transaction id, a checkAmount flag, the two
            // unit labels and the service title.
            Intent intent = new Intent(context.context,YMDialog.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("message",receivedMsgs);
            intent.putExtra("TransId",transID);
            intent.putExtra("checkAmount", true);
            intent.putExtra("Unites",currencyArray1);
            intent.putExtra("ServiceName", gameTitleStatic);
            context.context.startActivity(intent);
            // The static callback is replaced on every successful validation, so YMDialog reaches
            // whichever activity confirmed last.
            YMDialog.resultCallback = new MobilePaymentCallback(context);
        }
    }

    public final void submitPayment() {
        try {
            // The separator comes from a string resource and is used both to build the request and
            // to split the reply, so both sides stay in step.
            String seProvider = context.getResources().getString(R.string.smstext_parser);
            AppGlobals.showProgressDialog(context);
            String operation = "DoAnyPayment";
            // A checked default box switches the operation name. confirmPayment sends the same
            // checkbox state as "1" or "0".
            if (defaultPayCheck.isChecked()) {
                operation = "DoAnyPaymentDefault";
            }
            // Typed amounts are read at send time. For offer cards, the amount set by the last
            // card tap is kept.
            if(payType.equals("1")) {
                amount = amountInput.getText().toString();
            }
            // Header fields in order: prefix, timestamp in milliseconds, operation, device id,
            // each preceded by the separator.
            String welcomeMessage = AppUtils.requestPrefix + seProvider + System.currentTimeMillis() + seProvider
                    + operation + seProvider + Crypto.getDeviceId(context);
            // Body of ten fields in fixed order: transaction id, phone, amount, phone type, zone,
            // card serial, email, player id, player name and extraParam. Hidden, unfilled fields
            // are sent as empty text.
            String message = transactionId + seProvider +phoneNumInput.getText().toString() + seProvider +
                    amount + seProvider +
                    phoneTypeInput.getText().toString() + seProvider + zoneIdInput.getText().toString() + seProvider +
                    cardSerial + seProvider + emailInput.getText().toString() + seProvider +
                    playerIdInput.getText().toString() + seProvider + playerNameInput.getText().toString() +
                    seProvider + extraParam;
            DoOperation doOper = new DoOperation(welcomeMessage, message, context);
            doOper.DoOper(new getReqResult() {
                @Override
                public void getValue(String result) {
                    // split treats the separator as a regular expression. Part 0 is the status,
                    // compared case-insensitively.
                    String[] results = result.split(context.getResources().getString(R.string.smstext_parser));
                    // For OK or HOLD the reply needs at least two parts, because part 1 becomes
                    // the new shared balance. Part 2 is an optional note. Example: parts OK, 5000
                    // and a note set the balance to 5000 and resultNote to the note.
                    if (results[0].toUpperCase().equals("OK") ||
                            results[0].toUpperCase().equals("HOLD")) {
                        AppGlobals.dismissDialog();
                        AppUtils.balance = results[1];
                        MainActivity.updateBalanceLabels();
                        AppUtils.session.clear();
                        resultNote = "";
                        if(results.length > 2)
                            resultNote = results[2];
                        if (results[0].toUpperCase().equals("OK")) {
                            // The receipt callback is installed before showConfirm, so the
                            // dialog's buttons have it from the start.
                            DialogHelper.callback = new ReceiptCallback(context);
                            AppUtils.playSuccessSound(context);
                            DialogHelper.showConfirm(context, context.getResources().getString(R.string.success_proc)
                                            + "\n" + context.getResources().getString(R.string.act_balace) + " " + AppUtils.balance + " " + context.getResources().getString(R.string.act_rial),
                                    context.getResources().getString(R.string.act_succes),
                                    context.getResources().getString(R.string.act_ok),
                                    context.getResources().getString(R.string.act_oper_print));

                        } else if (results[0].toUpperCase().equals("HOLD")) {
                            AppUtils.showAlert("العملية قيد التنفيذ",
                                    context.getResources().getString(R.string.act_warning),
                                    context);
                        }
                    } else {
                        // Any other status is shown as a toast. Example: parts ERR, 12 and a text
                        // give "(12): text"; a reply with fewer than three parts is shown whole.
                        AppGlobals.dismissDialog();
                        Toast toast;
                        if (results.length >= 3) {
                            toast = Toast.makeText(context, "(" + results[1] + "): " + results[2], Toast.LENGTH_LONG);
                        } else {
                            toast = Toast.makeText(context, result, Toast.LENGTH_LONG);
                        }
                        toast.show();
                    }
                }
                @Override
                public void getErrorValue(String errorMessage) {
                }
            });
        }
        catch (Exception ex){
            ex.printStackTrace();
            AppUtils.showAlert(ex.getMessage(),context.getResources().getString(R.string.act_warning),context);
        }
    }
    /**
     * reset true empties only the seven text fields. reset false also drops the card selection and
     * amount, empties the offer list and view, and starts CardsLoader with this activity.
     */
    public final void clearForm(boolean reset) {
        phoneNumInput.getText().clear();
        phoneTypeInput.getText().clear();
        emailInput.getText().clear();
        playerIdInput.getText().clear();
        playerNameInput.getText().clear();
        zoneIdInput.getText().clear();
        amountInput.getText().clear();

        if (!reset) {
            cardSerial = "";
            amount = "";
            cardsList.clear();
            gamesRecyclerView.removeAllViews();
            gamesRecyclerView.startLayoutAnimation();

            CardsLoader cardsLoader = new CardsLoader(this);
            cardsLoader.start();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used by the contact picker in onCreate.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                Uri contactData = data.getData();
                // Only the NUMBER column is requested, so column 0 is the number, and only the
                // first row is used.
                Cursor cursor = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                try {
                if (cursor != null && cursor.moveToNext()) {
                    // Example: "+967 77 123-4567" loses its spaces, dashes and brackets to become
                    // "+967771234567". The prefix rule then keeps its last nine characters,
                    // "771234567". A prefixed number shorter than nine characters throws inside
                    // the try and leaves the field unchanged.
                    String number = cursor.getString(0).replace(" ", "");
                    number = number.replace("-", "");
                    number = number.replace("(", "");
                    number = number.replace(")", "");
                    // Numbers with the 967 country code keep only their last 9 digits
                    if (number.startsWith("00967"))
                        number = number.substring(number.length() - 9);
                    else if (number.startsWith("967"))
                        number = number.substring(number.length() - 9);
                    else if (number.startsWith("+967"))
                        number = number.substring(number.length() - 9);

                    // setText fires the phone watcher, so a picked number goes through the
                    // first-digit check and the nine-digit balance check like a typed one.
                    phoneNumInput.setText(number);
                }
                } finally {
                    // The cursor is closed in finally, so it is released even when reading the
                    // number throws.
                    if (cursor != null) cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public final void onBackPressed() {
        finish();
    }
}
