/*
 * A custom LinearLayout hosts a payment screen that charges a subscriber number either by a typed
 * amount (mode "1") or by a chosen offer card (mode "2"). The constructor only inflates the
 * layout, and bind must run next because it looks up every child view, wires the listeners and may
 * start background loaders and a query task. Card clicks and the payment buttons check the amount
 * against the balance and a minimum, then go through checkAndPay, confirmDuplicate and
 * startPayment. startPayment opens YMDialog and installs a static callback that sends the payment
 * online through DoOperation or as an SMS through SmsSender. reset and setButtonsEnabled put the
 * screen back into a ready state between payments.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import payment.GroupOffersLoadThread;
import app.payment.handlers.SmsSender;
import app.payment.handlers.OfferItem;
import app.payment.handlers.PaymentSummary;
import app.payment.handlers.GeneralPaymentConfirmListener;
import app.payment.handlers.GeneralPaymentCancelListener;
import app.payment.handlers.GeneralPaymentSmsTask;
import app.payment.handlers.GeneralPaymentSmsHandler;
import app.payment.handlers.GeneralPaymentResultHandler;
import payment.OffersLoadThread;

import com.google.android.material.textfield.TextInputLayout;
import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.callbacks.DatabaseHelper;
import app.callbacks.ImageUtils;
import app.callbacks.AppGlobals;

import aavax.xml.stream.DialogUtils;
import dialogs.ConfirmCallback;
import com.google.gson.Gson;
import offerdata.StringFormatter;
import utils.AppUtils;
import text.StringBuilderUtil;

public class GeneralPayment extends LinearLayout {
    /**
     * Number being paid for; bind sets it, and its length decides whether the startup balance and
     * query checks run at all.
     */
    public String subscriberNumber = "";
    public Context context;
    public DatabaseHelper session;
    public Button paymentButton;
    public Button queryButton;
    public Button smsPaymentButton;
    public CheckBox defaultCheckBox;
    public RecyclerView offerRecyclerView;
    public OffersAdapter offersAdapter;
    public EditText amountEdit;
    public EditText netAmountEdit;
    public ArrayList<OfferItem> offers;
    /**
     * Amount actually sent; startPayment and the confirm callback set it from the amount field,
     * the selected offer price or the dialog's amount.
     */
    public String payAmount = "0";
    /**
     * Chosen offer's id and value, filled by a card click; the value falls back to the price when
     * the offer has none.
     */
    public String selectedId, selectedOfferValue;
    /**
     * isQuerying gates starting a query task; bound is set once bind has run.
     */
    public boolean isQuerying, bound = false;
    public String selectedAmount;
    public TextView queryInfoText;
    public String serviceName = "";
    /**
     * True when offers are shown in groups, so a card click indexes groups by groupIndex instead
     * of the flat offers list.
     */
    public boolean groupMode = false;
    /**
     * Raw list whose elements are cast to PaymentSummary wherever they are read.
     */
    public ArrayList groups;
    /**
     * The string "1" forces the duplicate-payment confirmation even when no earlier payment for
     * the number is found.
     */
    public String duplicateCheck = "0";
    public String categoryId;
    /**
     * Fee field sent with requests; an empty value goes out as "0", so reset's "0" and the initial
     * "" produce the same request.
     */
    public String fee = "";
    public String operatorCode = "";
    /**
     * Amount returned by YMDialog on confirmation, defaulting to "0.0" when blank, and appended to
     * both online and SMS payment requests.
     */
    public String commission = "0";
    public TextWatcher amountTextWatcher;
    public TextWatcher netAmountTextWatcher;
    public LinearLayout onlineLayout;
    public LinearLayout amountLayout;
    public LinearLayout tableLayout;
    public LinearLayout threeBoxLayout;
    /**
     * Re-entrancy guard shared by the two text watchers, so text written by one watcher does not
     * trigger a recalculation.
     */
    public boolean updatingAmounts = false;

    /**
     * Only inflates and attaches the layout; every view field stays null until bind runs.
     */
    public GeneralPayment(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addView(LayoutInflater.from(getContext()).inflate(R.layout.activity_general_pay, null));
    }

    public static final int DEFAULT_MODE = 0;

    /**
     * Prepares the screen for one subscriber and payment mode. Mode "1" shows the amount fields;
     * mode "2" shows the offer table and starts a loader thread. It then installs click handlers,
     * runs the startup balance and network checks and, in mode "1", sets up the two-way amount
     * calculation. operator, limitNumber and paymentMode are captured by the listeners, so a later
     * bind with other values replaces the handlers.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bind(Context context, String MobileNumber, String nameofIcon, String operator, String limitNumber, String paymentMode) {
        this.context = context;
        this.subscriberNumber = MobileNumber;
        this.serviceName = nameofIcon;
        bound = true;
        this.operatorCode = operator;
        this.session = AppGlobals.networkClient;


        offerRecyclerView = findViewById(R.id.offer_pay_recycler_view);
        this.offers = new ArrayList<>();
        this.groups = new ArrayList();
        // The card callback lives in a static field of OffersAdapter, so it reaches whichever
        // GeneralPayment was bound last.
        OffersAdapter.actionListener = new OffersAdapter.OfferActionCallback() {
            @Override
            public final void onRemoveClick(int position, int type) {
            }

            @Override
            public final void onRenewClick(int position, int type) {
            }

            @Override
            public final void onCardClick(int offerIndex, int groupIndex) {
                try {
                    if (!groupMode) {
                        selectedId = offers.get(offerIndex).id;
                        // Commas are stripped before parsing, so a price of "1,200" becomes
                        // "1200".
                        selectedAmount = offers.get(offerIndex).price.replace(",", "");
                        selectedOfferValue = offers.get(offerIndex).value;
                        if (selectedOfferValue.equals("")) {
                            selectedOfferValue = (offers.get(offerIndex)).price.replace(",", "");
                        }
                        // Rejects the card when its price exceeds the balance; for example, price
                        // "2,000" against balance "1,500" gives 2000 > 1500 and shows the
                        // wrong-balance alert instead of paying.
                        if (Double.parseDouble(selectedAmount.replace(",", "")) > Double.parseDouble(AppUtils.balance.replace(",", "")))
                            AppUtils.showAlert(context.getResources().getString(R.string.act_wrong_balance), context.getResources().getString(R.string.act_fail), context);
                        else checkAndPay(GeneralPayment.this, operator, limitNumber, paymentMode);
                    } else {
                        if (groupMode) {
                            // Group mode takes the offer from the PaymentSummary at groupIndex,
                            // using offerIndex inside its items.
                            selectedId = ((PaymentSummary) (groups.get(groupIndex))).items.get(offerIndex).id;
                            selectedAmount = ((PaymentSummary) (groups.get(groupIndex))).items.get(offerIndex).price.replace(",", "");
                            selectedOfferValue = ((PaymentSummary) (groups.get(groupIndex))).items.get(offerIndex).value;
                            if (selectedOfferValue.equals(""))
                                selectedOfferValue = ((PaymentSummary) (groups.get(groupIndex))).items.get(offerIndex).price.replace(",", "");
                            if (Double.parseDouble(selectedAmount.replace(",", "")) > Double.parseDouble(AppUtils.balance.replace(",", "")))
                                AppUtils.showAlert(context.getResources().getString(R.string.act_wrong_balance), context.getResources().getString(R.string.act_fail), context);
                            else
                                checkAndPay(GeneralPayment.this, operator, limitNumber, paymentMode);
                        }
                    }
                } catch (Exception ex) {
                    // Any failure here, such as a bad index or an unparsable price or balance,
                    // ends in a log entry and a generic failure toast.
                    Log.v("CardExp", String.valueOf(ex.getMessage()));
                    Toast.makeText(context, R.string.act_fail, Toast.LENGTH_LONG).show();
                }
            }
        };
        this.onlineLayout = (LinearLayout) this.findViewById(R.id.Online);
        this.amountLayout = (LinearLayout) this.findViewById(R.id.lnr_amount);
        this.tableLayout = (LinearLayout) this.findViewById(R.id.table_layout);
        this.threeBoxLayout = (LinearLayout) this.findViewById(R.id.three_box);
        // The online query area stays hidden until a query is started.
        onlineLayout.setVisibility(View.GONE);

        netAmountEdit = (EditText) this.findViewById(R.id.txt_netamount);
        amountEdit = this.findViewById(R.id.txt_amt);
        queryButton = this.findViewById(R.id.Btnquery);
        queryInfoText = this.findViewById(R.id.query_info);
        // Both amount fields are cleared so values from an earlier bind do not carry over.
        netAmountEdit.getText().clear();
        amountEdit.getText().clear();
        if (paymentMode.equals("1")) {
            amountLayout.setVisibility(View.VISIBLE);
            threeBoxLayout.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.GONE);
            isQuerying = false;
        } else if (paymentMode.equals("2")) {
            amountLayout.setVisibility(View.GONE);
            threeBoxLayout.setVisibility(View.GONE);
            tableLayout.setVisibility(View.VISIBLE);
            try {
                isQuerying = false;
                List<PaymentSummary> cards = getGroup();
                // A single group with code "99" means the offers are not grouped, so a flat list
                // is loaded; any other result switches to group mode.
                if (cards.size() == 1 && cards.get(0).code.equals("99")) {
                    groupMode = false;
                    final DatabaseHelper dbHelper = AppGlobals.networkClient;
                    // The offer list query comes from a string resource with its "****"
                    // placeholder replaced by the operator code.
                    final String sqlQuery = this.context.getResources().getString(R.string.sql_get_list_code).replace("****",
                            operator);
                    // The list and backing data are emptied before the loader thread starts so old
                    // offers are not shown beside new ones.
                    offerRecyclerView.removeAllViews();
                    offers.clear();
                    Thread backgroundThread = new OffersLoadThread(this, dbHelper, sqlQuery, operator);
                    backgroundThread.start();
                } else {
                    // Group mode runs the same resource query through GroupOffersLoadThread.
                    groupMode = true;
                    final DatabaseHelper helper = AppGlobals.networkClient;
                    final String groupQuery = this.context.getResources().getString(R.string.sql_get_list_code).replace("****", this.operatorCode);
                    GroupOffersLoadThread backgroundThread2 = new GroupOffersLoadThread(this, helper, groupQuery);
                    backgroundThread2.start();
                }
            } catch (Exception ex) {
                Log.v("expt12", ex.getMessage());
            }
        }
        final TextInputLayout costLayout = this.findViewById(R.id.h1);
        costLayout.setHint("التكلفة");
        this.amountEdit.setFocusable(true);
        this.defaultCheckBox = this.findViewById(R.id.chk_pay_default);
        // Toggling the default option clears both amounts, since the calculated values depend on
        // that option.
        this.defaultCheckBox.setOnClickListener(view -> {
            amountEdit.getText().clear();
            netAmountEdit.getText().clear();
        });
        this.queryButton.setOnClickListener(view -> {
                if (AppGlobals.isNetworkAvailable(this.context)) {
                    // isQuerying is cleared just before the check below, so every press with a
                    // network connection starts a new query task.
                    isQuerying = false;
                    this.onlineLayout.setVisibility(View.VISIBLE);

                    if (!this.isQuerying) {
                        final Handler handler = new Handler();
                        // The task is built on the UI thread with a Handler created there and runs
                        // on a separate thread.
                        final GeneralPaymentSmsTask queryTask = new GeneralPaymentSmsTask(this, handler, operator, paymentMode);
                        new Thread(queryTask).start();
                    }
                    this.queryButton.setEnabled(true);
                } else
                    DialogUtils.showMessage(this.context, R.string.act_fail, this.context.getResources().getString(R.string.act_network_disconn_alert), this.context);

        });
        this.smsPaymentButton = this.findViewById(R.id.btn_payment_sms);
        this.smsPaymentButton.setEnabled(true);
        this.smsPaymentButton.setOnClickListener(view -> {
            final Button buttonToEnable;
            // The amount comes from the amount field in mode "1" and from the selected offer
            // otherwise; a null or empty value shows the wrong-amount warning.
            if ((paymentMode.equals("1") ? amountEdit.getText().toString() : selectedAmount) == null || (paymentMode.equals("1") ? amountEdit.getText().toString() : selectedAmount).isEmpty() || (paymentMode.equals("1") ? amountEdit.getText().toString() : selectedAmount).equals("")) {
                DialogUtils.showMessage(context, R.string.act_warning, context.getResources().getString(R.string.act_wrong_amount), context);
                buttonToEnable = paymentButton;
            } else {
                final double smsAmount = Double.parseDouble(paymentMode.equals("1") ? amountEdit.getText().toString() : selectedAmount);
                // Fails when the balance minus the amount is negative, for example balance 300 and
                // amount 500.
                if (Double.parseDouble(AppUtils.balance.replace(",", "")) - smsAmount < 0.0) {
                    smsPaymentButton.setEnabled(true);
                    DialogUtils.showMessage(context, R.string.act_fail, context.getResources().getString(R.string.act_wrong_balance), context);
                    buttonToEnable = smsPaymentButton;
                } else if (smsAmount < Double.parseDouble(limitNumber)) {
                    smsPaymentButton.setEnabled(true);
                    // Amounts under limitNumber are refused; with limitNumber "100" and amount 50,
                    // the alert shows its text with "XXXX" replaced by "100".
                    DialogUtils.showMessage(context, R.string.act_warning, context.getResources().getString(R.string.act_collect_alert).replace("XXXX",
                            limitNumber), context);
                    buttonToEnable = paymentButton;
                } else {
                    // The SMS button stays disabled while the payment is in progress; the early
                    // return skips the re-enable at the end of the handler.
                    smsPaymentButton.setEnabled(false);
                    // Source 2 tells startPayment that the SMS button started the payment, so no
                    // token or values are passed.
                    startPayment(2, "", "", operator, paymentMode);
                    return;
                }
            }
            buttonToEnable.setEnabled(true);
        });

        paymentButton = this.findViewById(R.id.btn_payment);

        this.paymentButton.setOnClickListener(view -> {
            // The button is disabled on press, and checkAndPay re-enables it on every path that
            // does not go on to payment.
            paymentButton.setEnabled(false);
            GeneralPayment.checkAndPay(GeneralPayment.this, operator, limitNumber, paymentMode);
        });
        // The checks below run only when the number's length matches the mobile length or the
        // landline length setting (default "8"); other lengths skip them.
        if (this.subscriberNumber.length() == AppGlobals.getMobileNumberLength() || this.subscriberNumber.length() == Integer.parseInt(AppGlobals.networkClient.getSetting("LandLineNumberLength", "8"))) {
            final double parseDouble = Double.parseDouble(AppUtils.balance.replace(",", ""));
            // A balance under 10 only shows the wrong-balance message and leaves the buttons as
            // they are.
            if (parseDouble >= 10.0) {
                if (AppGlobals.isNetworkAvailable(this.context)) {
                    // The assignment stores the "QueryVal" preference in AppUtils.queryEnabled and
                    // branches on it: when true a query starts at once, otherwise the payment
                    // button is shown.
                    if (AppUtils.queryEnabled = App.prefs.getBoolean("QueryVal")) {
                        this.onlineLayout.setVisibility(View.VISIBLE);
                        if (!this.isQuerying) {
                            final Handler handler = new Handler();
                            final GeneralPaymentSmsTask task = new GeneralPaymentSmsTask(this, handler, operator, paymentMode);
                            new Thread(task).start();
                        }
                    } else {
                        paymentButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a network, mode "1" swaps the payment button for the SMS button, and
                    // the query controls are hidden in both modes.
                    if (paymentMode.equals("1")) {
                        paymentButton.setVisibility(View.GONE);
                        smsPaymentButton.setVisibility(View.VISIBLE);
                    }
                    this.queryButton.setVisibility(View.GONE);
                    this.onlineLayout.setVisibility(View.GONE);
                }
            } else {
                DialogUtils.showMessage(this.context, R.string.act_fail, this.context.getResources().getString(R.string.act_wrong_balance), this.context);
            }
        }

        // Only mode "1" has editable amounts, so the watchers and touch listeners are set up only
        // there.
        if (paymentMode.equals("1")) {
            // Recalculates the net amount from the entered amount.
            this.amountTextWatcher = new TextWatcher() {
                @Override
                public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
                    try {
                        if (charSequence != null && !charSequence.equals("") && charSequence.length() != 0) {
                            // The flag stays true while the other field is written, so the setText
                            // below cannot start a second calculation.
                            if (!GeneralPayment.this.updatingAmounts) {
                                GeneralPayment.this.updatingAmounts = true;
                                // Calculation mode "2" derives the net amount from the entered
                                // amount; result[1] is the derived figure.
                                SmsSender.calcMode = "2";
                                final String[] result = SmsSender.calculate(GeneralPayment.this.context, operator, GeneralPayment.this.defaultCheckBox.isChecked() ? "1" : "0", charSequence.toString(), "", "", "");
                                GeneralPayment.this.netAmountEdit.setText(result[1]);
                                GeneralPayment.this.updatingAmounts = false;
                            }
                        } else {
                            GeneralPayment.this.netAmountEdit.getText().clear();
                        }
                    } catch (Exception exc) {
                        // The guard is released on failure too, or later typing would never
                        // recalculate.
                        GeneralPayment.this.updatingAmounts = false;
                        exc.printStackTrace();
                    }
                }

                @Override
                public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
                }

                @Override
                public final void afterTextChanged(final Editable editable) {
                }
            };
            // Recalculates the amount from the entered net amount.
            this.netAmountTextWatcher = new TextWatcher() {
                @Override
                public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
                    if (charSequence != null && !charSequence.equals("") && charSequence.length() != 0) {
                        if (!GeneralPayment.this.updatingAmounts) {
                            GeneralPayment.this.updatingAmounts = true;
                            // Mode "1" runs the calculation the other way, from net amount back to
                            // amount.
                            SmsSender.calcMode = "1";
                            final String[] result = SmsSender.calculate(GeneralPayment.this.context, operator, GeneralPayment.this.defaultCheckBox.isChecked() ? "1" : "0", charSequence.toString(), "", "", "");
                            GeneralPayment.this.amountEdit.setText(result[1]);
                            GeneralPayment.this.updatingAmounts = false;
                        }
                    } else {
                        GeneralPayment.this.amountEdit.getText().clear();
                    }
                }

                @Override
                public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
                }

                @Override
                public final void afterTextChanged(final Editable editable) {
                }
            };
            // Touching a field attaches its own watcher and detaches the other's, so only the
            // field being edited drives the calculation. Returning false lets the normal touch
            // handling continue.
            this.amountEdit.setOnTouchListener((view, motionEvent) -> {
                this.amountEdit.addTextChangedListener(this.amountTextWatcher);
                this.netAmountEdit.removeTextChangedListener(this.netAmountTextWatcher);
                return false;
            });
            this.netAmountEdit.setOnTouchListener((view, motionEvent) -> {
                this.netAmountEdit.addTextChangedListener(this.netAmountTextWatcher);
                this.amountEdit.removeTextChangedListener(this.amountTextWatcher);
                return false;
            });
        }

    }

    /**
     * Checks an amount before payment and then hands it to confirmDuplicate. An empty amount, a
     * balance shortfall or an amount below limitNumber ends in an alert and re-enables the payment
     * button. Otherwise it builds a "CheckPaymentPrice" token and a values string, both joined
     * with the smstext_parser resource.
     */
    public static void checkAndPay(GeneralPayment payment, String operator, String limitNumber, String paymentMode) {
        // Mode "1" pays the typed amount; other modes pay the selected offer's price.
        String amount = paymentMode.equals("1") ? payment.amountEdit.getText().toString() : payment.selectedAmount;
        String message, title;
        if (amount == null || amount.isEmpty() || amount.equals("")) {
            message = payment.context.getResources().getString(R.string.act_wrong_amount);
            title = payment.context.getResources().getString(R.string.act_warning);
        } else {
            final double paymentAmount = Double.parseDouble(amount);

            // Only the balance has commas removed; the amount must already be a plain number.
            if (Double.parseDouble(AppUtils.balance.replace(",", "")) - paymentAmount < 0.0) {
                payment.paymentButton.setEnabled(true);
                message = payment.context.getResources().getString(R.string.act_wrong_balance);
                title = payment.context.getResources().getString(R.string.act_fail);
            } else if (paymentAmount < Double.parseDouble(limitNumber)) {
                // The payment button is re-enabled here, and once more after the alert at the end
                // of the method.
                payment.paymentButton.setEnabled(true);
                message = payment.context.getResources().getString(R.string.act_collect_alert).replace("XXXX", limitNumber);
                title = payment.context.getResources().getString(R.string.act_warning);

            } else {
                try {
                    final String parser = payment.context.getResources().getString(R.string.smstext_parser);
                    Crypto.getDeviceId(payment.context);
                    // The token combines the request prefix, the current time in milliseconds, the
                    // operation name "CheckPaymentPrice" and the device id, in that order.
                    final String token = AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser + "CheckPaymentPrice" + parser + Crypto.getDeviceId(payment.context);
                    // Values are operator, number, amount, default flag "1" or "0", a single space
                    // and the fee, with an empty fee sent as "0".
                    final String values = operator + parser + payment.subscriberNumber + parser + amount + parser + (payment.defaultCheckBox.isChecked() ? "1" : "0") + parser + " " + parser + (payment.fee.equals("") ? "0" : payment.fee);
                    // The return skips the final alert once the payment has moved on to
                    // confirmation.
                    payment.confirmDuplicate(operator, token, values, paymentMode);
                    return;
                } catch (Exception ex) {
                    final Context context = payment.context;
                    DialogUtils.showMessage(payment.context, R.string.act_fail, context.getResources().getString(R.string.act_sendsmsfail), context);
                    payment.paymentButton.setEnabled(true);
                    Toast.makeText(payment.context, ex.getMessage(), Toast.LENGTH_LONG).show();
                }

                return;
            }
        }
        // The alert for the empty, balance and limit cases is shown once here, using the message
        // and title chosen above.
        AppUtils.showAlert(message, title, payment.context);

        payment.paymentButton.setEnabled(true);
    }

    /**
     * Asks for confirmation before a possible repeat payment. The dialog appears when
     * duplicateCheck is "1" or when the session finds an existing entry for the number (a
     * non-empty result); otherwise the payment goes straight to startPayment as source 1.
     */
    public final void confirmDuplicate(final String operator, final String token, final String values, final String paymentMode) {
        if (this.duplicateCheck.equals("1") || !this.session.findByNumber(this.subscriberNumber, "1").equals("")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.context, R.style.AlertDialogPrivate), 0);
            builder.setTitle(this.context.getResources().getString(R.string.act_important_warning));
            builder.setMessage(this.context.getResources().getString(R.string.lyt_doublcate_alert) + this.context.getResources().getString(R.string.act_qMark));
            // The yes and no listeners get this view and the request data, so they can carry on
            // with the payment or undo it.
            builder.setPositiveButton(this.context.getResources().getString(R.string.act_yes), new GeneralPaymentConfirmListener(this, operator, token, values, paymentMode));
            builder.setNegativeButton(this.context.getResources().getString(R.string.act_no), new GeneralPaymentCancelListener(this));
            builder.create();
            // The dialog cannot be dismissed by the back button, so only yes or no decides what
            // happens.
            builder.setCancelable(false);
            builder.show();
        } else startPayment(1, token, values, operator, paymentMode);
    }

    /**
     * Works out the figures for a payment, opens YMDialog to confirm it, and handles the answer
     * through a callback. clickSource 1 means the confirmed button path with a token and values; 2
     * means the SMS button with empty ones. Other values leave the result array empty, so reading
     * its elements throws.
     */
    public final void startPayment(final int clickSource, final String token, final String values, final String operator, final String paymentMode) {
        String[] messageAndUnites = new String[0];
        if (paymentMode.equals("1")) {
            this.categoryId = "";
            this.payAmount = this.amountEdit.getText().toString();
        } else {
            // In offer mode the category id is the selected offer id, and it goes to both the
            // calculation and the dialog.
            this.categoryId = selectedId;
            this.payAmount = selectedAmount;
        }
        // These SmsSender static flags are set before calculate so that the "2" mode, amount to
        // net, applies to this call.
        SmsSender.autoPricing = false;
        SmsSender.calcMode = "2";
        SmsSender.completed = false;
        if (clickSource == 1)
            messageAndUnites = SmsSender.calculate(this.context, operator, this.defaultCheckBox.isChecked() ? "1" : "0", this.payAmount, token, values, categoryId);
        else if (clickSource == 2)
            messageAndUnites = SmsSender.calculate(this.context, operator, defaultCheckBox.isChecked() ? "1" : "0", payAmount, "", "", categoryId);
        // Index 0 is the message text, 1 the amount and 2 the cost; mode "1" drops the cost and
        // sends an empty fourth slot.
        final String text = messageAndUnites[0];
        final String amount = messageAndUnites[1];
        final String costText = messageAndUnites[2];
        final String[] text2;
        if (paymentMode.equals("1")) {
            text2 = new String[]{this.subscriberNumber, text, amount, ""};
        } else {
            text2 = new String[]{this.subscriberNumber, text, amount, costText};
        }
        final String[] strings = {"وحدة", this.context.getResources().getString(R.string.act_rial)};
        // NEW_TASK is added because the context may not be an Activity.
        final Intent intent = new Intent(this.context, YMDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", text2);

        intent.putExtra("Unites", strings);
        intent.putExtra("ServiceName", this.serviceName);
        intent.putExtra("checkAmount", true);
        intent.putExtra("TransId", operator);
        intent.putExtra("isDefault", this.defaultCheckBox.isChecked() ? "1" : "0");
        intent.putExtra("UserTok", token);
        intent.putExtra("operTok", values);
        intent.putExtra("CatID", this.categoryId);
        intent.putExtra("bysms", true);
        // Only the SMS button path marks the dialog as using SMS.
        if (clickSource == 2) intent.putExtra("Usingsms", true);
        // Mode "1" overrides the checkAmount extra set above to false and adds checkvalue instead.
        if (paymentMode.equals("1")) {
            intent.putExtra("checkvalue", true);
            intent.putExtra("checkAmount", false);
        }
        this.context.startActivity(intent);
        // resultCallback is a static field, so each call replaces the callback left by any earlier
        // payment.
        YMDialog.resultCallback = new ConfirmCallback() {
            @Override
            public final void onResult(final boolean confirmed) {
                if (confirmed) {
                    commission = YMDialog.realAmountText;
                    if (commission == null || commission.equals(""))
                        commission = "0.0";
                    // Payment type "2" from the button path goes online; type "1", or any
                    // SMS-button payment, goes by SMS. When the answer fits neither case, the
                    // callback does nothing and the buttons stay as they are.
                    if ((YMDialog.paymentType.equals("2") && clickSource == 1)) {
                        payAmount = paymentMode.equals("1") ? YMDialog.amountText : selectedAmount;
                        // Buttons stay disabled and a progress dialog is shown;
                        // GeneralPaymentResultHandler receives the outcome of the online request.
                        setButtonsEnabled(false);
                        AppGlobals.showProgressDialog(context);
                        try {
                            final String parser = context.getResources().getString(R.string.smstext_parser);
                            // The operation name depends on the default option, so the server can
                            // tell default payments from ordinary ones.
                            final String defaultValue = defaultCheckBox.isChecked() ? "DoAnyPaymentDefault" : "DoAnyPayment";
                            String addValue = "";
                            // The extra field holds the amount in mode "1" and the offer id in
                            // mode "2".
                            if (paymentMode.equals("1"))
                                addValue = payAmount;
                            else if (paymentMode.equals("2"))
                                addValue = selectedId;
                            final String str = AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser + defaultValue + parser + Crypto.getDeviceId(context);
                            // Fields are operator, number, amount, "0", the extra value, the fee
                            // (empty sent as "0"), two empty slots and the commission, joined by
                            // the parser string.
                            final String operationValues = operator + parser + subscriberNumber + parser + payAmount + parser + "0" + parser + addValue + parser + (fee.equals("") ? "0" : fee) + parser + "" + parser + "" + parser + commission;
                            final DoOperation doOperation = new DoOperation(str, operationValues, context);
                            final GeneralPaymentResultHandler generalPaymentResultHandler = new GeneralPaymentResultHandler(GeneralPayment.this);
                            doOperation.DoOper(generalPaymentResultHandler);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                            final Context dialogContext = context;
                            String exceptionMessage = exc.getMessage();
                            DialogUtils.showMessage(context, R.string.act_warning, exceptionMessage, dialogContext);
                        }
                    } else if (YMDialog.paymentType.equals("1") || clickSource == 2) {
                        // The SMS path pays the offer's value rather than its price in offer mode,
                        // matching the fallback set on card click.
                        payAmount = paymentMode.equals("1") ? YMDialog.amountText : selectedOfferValue;
                        final StringBuilder smsBuilder = new StringBuilder();
                        StringBuilderUtil.appendAll(smsBuilder, AppUtils.requestPrefix, "#", "#");
                        DialogUtils.appendParts(smsBuilder, defaultCheckBox.isChecked() ? "1" : "0", "#", operator, "#");
                        // After the prefix, default flag and operator, the subscriber number,
                        // amount, fee ("0" when empty), commission and a timestamp are added,
                        // separated by "#".
                        final String smsText = smsBuilder.append(subscriberNumber).append("#").append(payAmount).append("#").append(fee.equals("") ? "0" : fee).append("#").append(commission).append("#").append(ImageUtils.currentTimestamp()).toString();
                        SmsSender.send(context, smsText);
                        setButtonsEnabled(true);
                    }
                } else {
                    // A declined dialog only re-enables the buttons; no request or SMS is sent.
                    setButtonsEnabled(true);
                }
            }
        };

    }

    /**
     * Builds the group list from the service name and operator code, stores it in groups and
     * returns the same list.
     */
    private List<PaymentSummary> getGroup() {
        this.groups = StringFormatter.buildGroups(this.serviceName, this.operatorCode);
        return this.groups;
    }

    /**
     * Sends a balance query request built from the app id, the numeric user id and the given
     * password encrypted with the app's crypto key. The request object goes through Gson into a
     * JSONObject and is sent as "QueryBal", with GeneralPaymentSmsHandler receiving the reply.
     * Failures, including a non-numeric user id, are shown in a warning dialog.
     */
    public final void queryBalance(String md5Password) {

        try {
            final Gson jsonParser = new Gson();

            final AppRequestTyped appRequestTyped = new AppRequestTyped<>();
            appRequestTyped.AppId = AppUtils.appId;
            appRequestTyped.UserOID = Long.parseLong(AppUtils.userOid);
            appRequestTyped.UserToken = Crypto.encrypt(md5Password, AppUtils.cryptoKey);

            // The request object is turned into JSON text by Gson and then parsed into the
            // JSONObject that DoOperation expects.
            final JSONObject jObj = new JSONObject(jsonParser.toJson(appRequestTyped));
            final DoOperation operation = new DoOperation(this.context, jObj, "QueryBal");
            final GeneralPaymentSmsHandler handler = new GeneralPaymentSmsHandler(this);

            operation.SenReqDate(handler);
        } catch (Exception ex) {
            ex.printStackTrace();
            DialogUtils.showMessage(this.context, R.string.act_warning, ex.getMessage(), this.context);
        }
    }

    /**
     * Returns the screen to a blank state after a payment: buttons on, amounts, selection, fee and
     * duplicate flag reset, and the offer list emptied. The subscriber number is cleared too, so a
     * new bind is needed before the next payment.
     */
    public final void reset() {
        setButtonsEnabled(true);
        this.subscriberNumber = "";
        this.isQuerying = false;
        this.amountEdit.getText().clear();
        this.netAmountEdit.getText().clear();
        // Fee "0" produces the same request value as an empty fee.
        this.fee = "0";
        this.payAmount = "0";
        this.selectedId = "";
        this.selectedOfferValue = "";
        this.selectedAmount = "";
        this.duplicateCheck = "0";
        defaultCheckBox.setChecked(false);
        this.offerRecyclerView.removeAllViews();
        this.offerRecyclerView.startLayoutAnimation();
        this.offers.clear();
    }

    /**
     * Both payment buttons are switched together so neither can start a second payment while one
     * is running.
     */
    public final void setButtonsEnabled(final boolean enabled) {
        this.paymentButton.setEnabled(enabled);
        this.smsPaymentButton.setEnabled(enabled);
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Chooses a logo drawable from the first two characters of the code; for example "7712345"
     * gives prefix "77", which shares a logo with "78" and "97". Any unknown prefix gets the
     * launcher icon.
     */
    public static int getOperatorLogo(GeneralPayment generalPayment, String code) {
        // A code shorter than two characters makes substring throw
        // StringIndexOutOfBoundsException.
        String prefix = code.substring(0, 2);

        switch (prefix) {
            case "10":
                return R.drawable.ic_yemen4g;
            case "26":
            case "73":
            case "93":
                return R.drawable.mtn_logo;
            case "70":
            case "90":
                return R.drawable.y_logo;
            case "71":
            case "91":
                return R.drawable.sabafon_logo;
            case "77":
            case "78":
            case "97":
                return R.drawable.yemen_logo;
            default:
                return R.drawable.ic_launcher;
        }
    }
}
