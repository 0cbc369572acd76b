/*
 * Shows a payment confirmation form configured from intent extras, and returns the user's choice
 * through static fields and a ConfirmCallback. onCreate looks up the views, decides from boolean
 * extras which sections show, fills phone, cost, total and offer from the message string array,
 * and wires the listeners. Cost edits flow through AmountKeyListener, AmountTextWatcher and
 * AmountCalcThread, which read the settings and pricingOption set here, and come back as an
 * UpdateTotalRunnable. Continue copies the values into statics and reports true; exit reports
 * false; both clear AppUtils' activity and finish.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.payment.handlers.SmsSender;

import dialogs.ConfirmCallback;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.AccountsService.NewAccountOperActivity;

import utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class YMDialog extends Activity {
    /**
     * These statics outlive the dialog, so the caller can read them after finish. paymentType
     * starts as 2 and paymentService as 1 until a listener changes them.
     */
    public static String paymentType = "2", paymentService = "1";
    /**
     * Set by the subscription checkbox.
     */
    public static boolean subscriptionChecked;
    /**
     * Second column of the settings row for the transaction, or 1 when there is no row;
     * AmountCalcThread branches on it.
     */
    public static String pricingOption;
    /**
     * Overwritten in onCreate from the PrepaidLoanAmount setting, with 122 as the fallback.
     */
    public static double prepaidLoanAmount = 122.0;

    // حقول ادخال المبلغ والكمية والمبلغ الحقيقي
    public static String amountText, quantityText, realAmountText;
    /**
     * Mirrors quantityValue, which the counter buttons keep between 1 and 10.
     */
    public static int quantity;

    /**
     * Told true on continue and false on exit; when null, nobody is notified.
     */
    public static ConfirmCallback resultCallback;

    /**
     * Message pieces from the intent: phone, cost, total, offer and optional extra text, in that
     * order.
     */
    public static String[] messageParts;

    public Button continueButton, exitButton;
    public TextView titleView, phoneNumView, offerView, extraView, costLabel, amountLabel, cardNumView, amountView;
    public EditText costInput, realCostInput;
    public ImageView increaseButton, decreaseButton;
    public LinearLayout extraLayout, categoryLayout, smsLayout, payTypeLayout,
            phoneLayout, amountLayout, counterLayout;
    public CheckBox smsCheckBox, loanCheckBox, subscribeCheckBox;
    public RadioGroup payTypeGroup, payTypeRadioGroup;
    public RadioButton smsServiceButton, landlineRadio;
    public AutoCompleteTextView accountNameView;

    // Store parsed values
    public String[] responseParts;
    /**
     * The counter starts at 1; the buttons clamp it to the range 1 to 10.
     */
    public int quantityValue = 1;
    /**
     * unitCost and totalText keep the values from the message, so unchecking subscription can
     * restore them.
     */
    public String unitCost = "";
    public String totalText = "";
    /**
     * Written by AmountCalcThread and read by UpdateTotalRunnable on the UI thread.
     */
    public String resultText;
    public Double totalAmount = 0.0;
    /**
     * Maps account name to account id for the suggestion list.
     */
    public final HashMap accountNames = new HashMap();
    /**
     * Empty means no existing account was picked, which makes SaveCallback create one.
     */
    public String selectedAccount = "";
    public String serviceName = "";

    // Reference to app database
    public static DatabaseHelper settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ym_dialog);

        // Assigned before any listener is set, because the calculation thread and the pricing
        // lookups below read it through the static field.
        settings = AppGlobals.networkClient;

        costInput = (EditText) findViewById(R.id.txt_costt);
        titleView = (TextView) findViewById(R.id.d_title);
        phoneNumView = (TextView) findViewById(R.id.txt_phonenum);
        offerView = (TextView) findViewById(R.id.txt_offer);
        extraView = (TextView) findViewById(R.id.txt_extra);
        costLabel = (TextView) findViewById(R.id.cost);
        amountLabel = (TextView) findViewById(R.id.am);
        LinearLayout payTypeLay = (LinearLayout) findViewById(R.id.pay_typ_lay);

        // The cash/credit (ledger) row shows only when the mini ledger is on.
        payTypeLay.setVisibility(AppGlobals.networkClient.getSetting("MiniLedgerEnabled","0").equals("1") ? View.VISIBLE : View.GONE);
        realCostInput = (EditText) findViewById(R.id.txt_realcost);
        extraLayout = (LinearLayout) findViewById(R.id.lyt_extra);
        categoryLayout = (LinearLayout) findViewById(R.id.CatName);
        smsLayout = (LinearLayout) findViewById(R.id.sms_check);
        payTypeLayout = (LinearLayout) findViewById(R.id.pay_type);
        phoneLayout = (LinearLayout) findViewById(R.id.phon_Layout);
        amountLayout = (LinearLayout) findViewById(R.id.amountlyt);
        smsCheckBox = (CheckBox) findViewById(R.id.chk_pay_sms);
        loanCheckBox = (CheckBox) findViewById(R.id.chk_Loan);
        cardNumView = (TextView) findViewById(R.id.card_num);
        counterLayout = (LinearLayout) findViewById(R.id.counterlyt);
        increaseButton = (ImageView) findViewById(R.id.increase_numBtn);
        decreaseButton = (ImageView) findViewById(R.id.decrease_numBtn);
        payTypeGroup = (RadioGroup) findViewById(R.id.rdoGropPay);
        smsServiceButton = (RadioButton) findViewById(R.id.withSmsServ);
        subscribeCheckBox = (CheckBox) findViewById(R.id.chk_PaySub);
        // The static may still hold a value from an earlier dialog, so it is reset whenever the
        // SMS option starts checked.
        if (smsServiceButton.isChecked()) paymentService = "1";
        amountView = (TextView) findViewById(R.id.amount_val);

        // Retrieve intent extras
        Bundle extras = getIntent().getExtras();
        extras.getString("Unites");
        serviceName = extras.getString("ServiceName");
        // Stored statically and read at the end of onCreate; if the extra is missing this is null
        // and no message fields are filled.
        YMDialog.messageParts = extras.getStringArray("message");
        boolean isNetworkVisible = extras.getBoolean("checkvalue");
        boolean useSMSMode = extras.getBoolean("bysms", false);
        // Defaults to true, so the phone row shows unless the caller passes false.
        boolean isPrepaid = extras.getBoolean("WithNumber", true);
        boolean amountHidden = extras.getBoolean("checkAmount");
        String transactionId = extras.getString("TransId");
        String baseQuantity = extras.getString("isDefault");
        String tokenValue = extras.getString("UserTok");
        String userTok = extras.getString("operTok");
        String categoryId = extras.getString("CatID");

        // IsLoan and isLoan are separate keys. The first decides whether the subscription and loan
        // boxes show; the second only decides whether the loan box starts checked.
        boolean isSubscription = extras.getBoolean("IsLoan");

        boolean isLoanMode = extras.getBoolean("isLoan",false);
        extras.getString("Firstval");
        String realAmountStr = extras.getString("realAmount", " ");
        boolean useNetworkMode = extras.getBoolean("NetworkIsConnected", false);
        boolean enableCounter = extras.getBoolean("CardCount", false);
        boolean isDirectPayment = extras.getBoolean("Usingsms", false);

        // The SMS box starts checked when Usingsms is true; ContinueClickListener turns that into
        // payment type 1.
        smsCheckBox.setChecked(isDirectPayment);

        accountNameView = (AutoCompleteTextView) findViewById(R.id.account_name);

        // Account radio buttons
        landlineRadio = (RadioButton) findViewById(R.id.rdolent);
        payTypeRadioGroup = (RadioGroup) findViewById(R.id.rdo_pay_type);
        // Suggestions appear after one typed character.
        accountNameView.setThreshold(1);
        try {
            accountNames.putAll(NewAccountOperActivity.loadAccountMap());
            ArrayList<String> validNames = new ArrayList<String>();
            for (Map.Entry entry : (Set<Map.Entry>) accountNames.entrySet()) {
                String key = (String) entry.getKey();
                // Only non-empty names become suggestions, while the map keeps every entry for id
                // lookup.
                if (key != null && !key.equals("")) validNames.add(key);
            }
            accountNameView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, validNames));
            // Picking a suggested name records the entry in that existing account.
            accountNameView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picked name is looked up to get the id that SaveCallback attaches the
                    // transaction to.
                    selectedAccount = String.valueOf(accountNames.get(parent.getItemAtPosition(position).toString()));
                }
            });
            accountNameView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override
                public void onTextChanged(CharSequence str, int start, int before, int count) { }
                @Override
                public void afterTextChanged(Editable editable) {
                    // Clearing the field drops the picked account, so a later save creates a new
                    // one instead.
                    if (editable.length() == 0 || editable.toString().equals("")) {
                        selectedAccount = "";
                    }
                }
            });
        } catch (Exception e) {
            // ignore errors
        }

        // Account type selection listener
        payTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rdolent shows the account name field and focuses it, rdopay hides it, and other
                // ids change nothing.
                switch (checkedId) {
                    case R.id.rdolent: {
                        accountNameView.setVisibility(View.VISIBLE);
                        accountNameView.requestFocus();
                        break;
                    }
                    case R.id.rdopay: {
                        accountNameView.setVisibility(View.GONE);
                        break;
                    }
                    default: {
                        // no extra handling
                        break;
                    }
                }
            }
        });

        // SMS or direct payment selection
        payTypeGroup.setOnCheckedChangeListener(new PayTypeChangeListener());

        // Falls back to a single space when the extra is absent; ContinueClickListener trims the
        // value before storing it.
        realCostInput.setText(realAmountStr);

        if (!isPrepaid) {
            phoneLayout.setVisibility(View.GONE);
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
        }

        // The setting must parse as a number; otherwise parseDouble throws here.
        prepaidLoanAmount = Double.parseDouble(settings.getSetting("PrepaidLoanAmount", "122"));

        String basePlan = settings.getSetting("UserPricingPlanOption", "2");
        // A missing or empty row for the transaction falls back to pricing option 1.
        String[] ledgerData = settings.getRow(transactionId);
        if (ledgerData != null && ledgerData.length != 0) {
            pricingOption = ledgerData[1];
        } else {
            pricingOption = "1";
        }

        // The two labels trade texts: plan 1 with SmsSender.netPricing off gets the swapped order,
        // and every other case gets the first order.
        if (!basePlan.equals("1") || SmsSender.netPricing) {
            costLabel.setText("التكلفة :");
            amountLabel.setText("المبلغ :");
        } else {
            costLabel.setText("المبلغ :");
            amountLabel.setText("التكلفة :");
        }

        // These three checks only ever show sections; the layout default, or the block below,
        // decides when they stay hidden.
        if (useNetworkMode) {
            payTypeLayout.setVisibility(View.VISIBLE);
        }

        if (useSMSMode) {
            smsLayout.setVisibility(View.VISIBLE);
        }

        if (enableCounter) {
            counterLayout.setVisibility(View.VISIBLE);
        }

        if (isSubscription) {
            subscribeCheckBox.setVisibility(View.VISIBLE);
            loanCheckBox.setVisibility(View.VISIBLE);
        } else if (!isSubscription) {
            // With no subscription, counter, SMS or network flag, all five optional sections are
            // hidden. If any flag is set, sections not switched on above keep their layout
            // default.
            if (!isSubscription && !enableCounter && !useSMSMode && !useNetworkMode) {
                smsLayout.setVisibility(View.GONE);
                loanCheckBox.setVisibility(View.GONE);
                counterLayout.setVisibility(View.GONE);
                payTypeLayout.setVisibility(View.GONE);
                subscribeCheckBox.setVisibility(View.GONE);
            }
        }

        // Only the initial state of the loan box comes from the extra; its listener below handles
        // later clicks.
        if (isLoanMode) {
            loanCheckBox.setChecked(true);
        } else {
            loanCheckBox.setChecked(false);
        }

        // checkAmount true hides the amount row.
        if (amountHidden) {
            amountLayout.setVisibility(View.GONE);
        } else {
            amountLayout.setVisibility(View.VISIBLE);
        }

        // checkvalue true hides the category row.
        if (isNetworkVisible) {
            categoryLayout.setVisibility(View.GONE);
        } else {
            categoryLayout.setVisibility(View.VISIBLE);
        }

        // Set title text to service name
        titleView.setText(serviceName);

        // Counter increase button handler
        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: at 10, a press gives 11, which is clamped back to 10. The shared static
                // quantity follows the same value.
                quantityValue++;
                quantity = quantityValue;
                if (quantityValue >= 10) {
                    quantityValue = 10;
                    quantity = 10;
                }
                cardNumView.setText(String.valueOf(quantity));
            }
        });

        // Counter decrease button handler
        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: at 1, a press gives 0, which is raised back to 1, so the count never
                // drops below one.
                quantityValue--;
                quantity = quantityValue;
                if (quantityValue <= 0) {
                    quantityValue = 1;
                    quantity = 1;
                }
                cardNumView.setText(String.valueOf(quantity));
            }
        });

        // Recalculate the amount when the cost is edited
        costInput.setOnKeyListener(new AmountKeyListener(YMDialog.this, transactionId, baseQuantity, tokenValue, userTok, categoryId));

        // Exit (close) button handler
        exitButton = (Button) findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first stops repeat taps; the callback is told false after the dialog
                // has been asked to close.
                exitButton.setEnabled(false);
                finish();
                AppUtils.setActivity(null);
                if (resultCallback != null) resultCallback.onResult(false);
            }
        });

        // Loan checkbox listener: update totals when toggled
        loanCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking adds prepaidLoanAmount to the cost, so 500 becomes 622.0 with the
                // default 122. It then recalculates with SmsSender.withLoan set and writes both
                // the shown result and the new cost back.
                if (loanCheckBox.isChecked()) {
                    // Outside subscription mode, a check changes nothing except the box's own
                    // state.
                    if (!isSubscription) return;
                    totalAmount = Double.parseDouble(costInput.getText().toString()) + prepaidLoanAmount;
                    SmsSender.withLoan = true;
                    responseParts = SmsSender.calculate(BaseActivity.appContext, transactionId, String.valueOf(baseQuantity), String.valueOf(totalAmount), tokenValue, userTok, categoryId);
                    String value = responseParts[0];
                    resultText = responseParts[1];
                    amountView.setText(String.valueOf(resultText));
                    // If the cost watcher is already attached, this setText also starts a
                    // background recalculation.
                    costInput.setText(String.valueOf(totalAmount));
                } else {
                    // Unchecking subtracts the same amount, so 622.0 goes back to 500.0. The cost
                    // field must hold a number, or parseDouble throws.
                    totalAmount = Double.parseDouble(costInput.getText().toString()) - prepaidLoanAmount;
                    SmsSender.withLoan = false;
                    responseParts = SmsSender.calculate(BaseActivity.appContext, transactionId, String.valueOf(baseQuantity), String.valueOf(totalAmount), tokenValue, userTok, categoryId);
                    String value = responseParts[0];
                    resultText = responseParts[1];
                    amountView.setText(String.valueOf(resultText));
                    costInput.setText(totalAmount.toString());
                }
            }
        });

        // Subscription checkbox listener: update totals when toggled
        subscribeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking zeroes both fields. Unchecking restores unitCost and totalText from the
                // message, not any value typed since.
                if (subscribeCheckBox.isChecked()) {
                    subscriptionChecked = true;
                    costInput.setText("0.0");
                    amountView.setText("0.0");
                } else {
                    subscriptionChecked = false;
                    costInput.setText(unitCost);
                    amountView.setText(totalText);
                }
            }
        });

        // Continue (submit) button handler
        continueButton = (Button) findViewById(R.id.btn_cont);
        continueButton.setOnClickListener(new ContinueClickListener(YMDialog.this));

        // Parts map by index: 0 is the phone, 1 the cost, 2 the total, 3 the offer and 4 the extra
        // text.
        if (messageParts != null) {
            try {
                if (messageParts.length > 0) {
                    // Messages with extra text
                    if (messageParts.length > 4) {
                        // Only messages with more than four parts show the extra row. Parts past
                        // index 4 are ignored, and with four or fewer parts the extra row keeps
                        // its layout default.
                        extraLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < messageParts.length; i++) {
                            switch (i) {
                                case 0: phoneNumView.setText(messageParts[i]); break;
                                // The cost is set here before any key event, so the amount watcher
                                // is not yet attached and no recalculation starts.
                                case 1: unitCost = String.valueOf(messageParts[i]); costInput.setText(messageParts[i]); break;
                                case 2: totalText = String.valueOf(messageParts[i]); amountView.setText(messageParts[i]); break;
                                case 3: offerView.setText(messageParts[i]); break;
                                case 4: extraView.setText(messageParts[i]); break;
                            }
                        }
                    } else {
                        // Messages without extra text
                        for (int i = 0; i < messageParts.length; i++) {
                            switch (i) {
                                case 0: phoneNumView.setText(String.valueOf(messageParts[i])); break;
                                case 1: unitCost = String.valueOf(messageParts[i]); costInput.setText(String.valueOf(messageParts[i])); break;
                                case 2: totalText = String.valueOf(messageParts[i]); amountView.setText(String.valueOf(messageParts[i])); break;
                                case 3: offerView.setText(String.valueOf(messageParts[i])); break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while filling the fields is logged, and fields not yet reached keep
                // their current text.
                Log.v("Exceptionnnn", e.getMessage());
            }
        }
    }

    public YMDialog() {
        super();
        new ArrayList();
    }
}
