/*
 * Builds the panel that adds, renews and removes mobile offers for one subscriber number.
 * loadOffers checks the number, builds a catalogue SQL query from mobileType and the bundle type,
 * and passes it to loadOffers(String). That method starts an OffersLoader thread, which fills
 * offerSections and posts AdapterUpdater to bind them to offerList. A purchase goes requestOffer,
 * then confirmOperation, then showPaymentDialog, which opens YMDialog and registers a
 * YmbBalanceCallback; addOffer, renewOffer and sendSmsRequest send the resulting requests. A
 * removal goes removeOffer, then confirmOperation with type 4, which sends a RemoveYMOffer request
 * after a yes. The static fields activeOffers, hasLoan, loanFee and paymentListener are shared by
 * every instance, and resetForm clears the per-subscriber state.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.net.Uri;
import android.provider.Telephony;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.TextUtil;
import androidx.recyclerview.widget.RecyclerView;

import aavax.xml.stream.DialogUtils;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;
import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import dialogs.ConfirmCallback;
import dialogs.DialogHelper;
import com.google.gson.Gson;
import offerdata.StringFormatter;
import app.payment.handlers.OfferYmbCheckHandler;
import app.payment.handlers.GroupAdapter;
import app.payment.handlers.SmsSender;
import app.payment.handlers.YmbBalanceCallback;
import app.payment.handlers.PaymentMarker2;
import app.payment.handlers.PaymentSummary;
import app.payment.handlers.OfferYmbResponseHandler;
import app.payment.handlers.YmbOfferResponseHandler;
import app.payment.handlers.OfferYmbStatusHandler;
import app.payment.handlers.OfferYmbDialogCallback;
import text.StringBuilderUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Keeps its state in public fields and passes itself to handler and callback objects such as
 * OfferYmbResponseHandler and YmbBalanceCallback. None of the view fields is looked up in the
 * constructor, so they must be assigned before any method that touches them runs.
 */
public class BaseOfferYMB extends LinearLayout {
    /**
     * One row per active offer, built by parseActiveOffers: column 0 is the offer id, columns 1
     * and 2 are the date parts, and column 3 starts as "0" and is overwritten by OffersLoader. It
     * is static, so every panel sees the same rows, and resetForm sets it back to null.
     */
    public static String[][] activeOffers;
    /**
     * Added to the typed amount for addOffertype 12 and 22, so an amount of "500" becomes a total
     * of 622.0 sent in the price check.
     */
    public static double loanFee = 122.0;
    /**
     * Static flag set true by showLoanStatus("1") and false by its other cases and by resetForm;
     * requestOffer picks the loan variants 12 and 22 only when both this and loan are true.
     */
    public static boolean hasLoan;
    public static String lastResult;
    /**
     * Cast to MainPaymentActivity.OffersListener in onPaymentSuccess and showLoanStatus, so it
     * must be set to that type before either method runs.
     */
    public static PaymentMarker2 paymentListener;
    public RadioButton prepaidRadio;
    public RadioButton postpaidRadio;
    public RadioButton ruimNumberRadio;
    public RadioButton programNumberRadio;
    public CheckBox checkLoan;
    public LinearLayout offlineLayout;
    public LinearLayout g1xLayout;
    public LinearLayout onlineLayout;
    public CheckBox checkDefault;
    /**
     * Column values of the last active-offer row read by OffersLoader. removeOffer reads index 4
     * for an offer outside the service category list, so it needs at least one loaded active row.
     */
    public String[] rowValues;
    public boolean offerSelected;
    /**
     * Rewritten by every isCategoryListed call with the latest service category ids;
     * buildOffersQuery adds these ids to its exclusion list.
     */
    public String[] categoriesNo;
    public DatabaseHelper dbHelper;
    /**
     * MobileType value used in the catalogue SQL and in request data; resetForm sets "0", while
     * buildOffersQuery builds a query only for "1" or "2".
     */
    public String mobileType;
    public RecyclerView offerList;
    /**
     * Bundle type used in the catalogue SQL; selectBundleType treats "1" as the first radio and
     * any other value as the second.
     */
    public String selectedTypeValue;
    /**
     * Id of the offer being removed or renewed; removeOffer rejects null, blank and "0".
     */
    public String selectedOfferValue;
    /**
     * Replaced by OffersLoader on its background thread with a freshly built list and shown
     * through groupAdapter.
     */
    public List<PaymentSummary> offerSections;
    public String extraInfo1;
    public String extraInfo2;
    public String category;
    public String amountval;
    public String extraInfo3;
    public TextView description;
    public TextView amount;
    public TextView details;
    public Button loanButton;
    public Button queryButton;
    public RadioButton bundleTypeOneRadio;
    public RadioButton bundleTypeTwoRadio;
    /**
     * Fixed at "7" by the constructor; it is the TransactionOID filter in each catalogue query and
     * the first field of each price-check payload.
     */
    public final String transOid;
    public String requestFlag;
    public double balance;
    public int offerIndex;
    /**
     * Operation code picked in requestOffer: 12 add with loan, 13 add, 22 renew with loan, 23
     * renew. It keeps its value between calls, and the offline-query branch reads an older value
     * when mode is not 1.
     */
    public int addOffertype;
    /**
     * Set true by showLoanStatus after any answer other than "0", and false by resetForm;
     * requestOffer needs it true together with hasLoan to use the loan variants.
     */
    public boolean loan;
    public String offerUimType;
    /**
     * Appended after the "<bundle>=" comparison at the end of the filtered queries from
     * buildOffersQuery.
     */
    public String prevOID;
    /**
     * When "1", confirmOperation shows the duplicate-offer warning before the payment dialog.
     */
    public String repeatFlag;
    public String subscrbedNumber;
    public String opStatus;
    /**
     * Also makes loadOffers return at once; sendActivationSms sets it after a query is sent.
     */
    public boolean smsSent;
    public boolean offerAdded;
    public Boolean cachedFlagA;
    /**
     * Together with the "QueryVal" preference, selects the four-way add/renew branch in
     * requestOffer instead of the add-only branch.
     */
    public Boolean queryOffers;
    /**
     * Final TRUE, passed to YMDialog as the "IsLoan" extra.
     */
    public final Boolean isLoanAllowed;
    /**
     * TRUE only after showLoanStatus("1"); showPaymentDialog copies it into SmsSender.withLoan and
     * into the "isLoan" extra.
     */
    public Boolean isLoan;
    public GroupAdapter groupAdapter;
    public String offerDetails;
    /**
     * False while OffersLoader builds active-offer rows and true for catalogue rows; each
     * OfferItem receives its current value.
     */
    public boolean firstRowFlag;
    public Context context;
    /** Agent balance copied from the last reply. */
    public String priceCode = "";
    /** Fee confirmed in the payment dialog. */
    public String lastTypeCode = "0.0";
    /** Row of the line-type radios. */
    public LinearLayout optionsLayout;
    /** Set once the panel has been opened, so resetForm runs only for a used panel. */
    public boolean loadedFlag;
    /** True for a prepaid line: the prepaid radio then picks line type "0". */
    public Boolean pendingQuery = Boolean.FALSE;
    // Views bound by MainPaymentActivity: lbl_data2 amount, lbl_data3 description, lbl_datam details,
    // btn_checkloan loanButton, rdo3g bundleTypeOneRadio, rdo1x bundleTypeTwoRadio, rdo_data_num checkLoan,
    // chk_pay_default checkDefault, ym_recyclerview offerList (its list is offerSections).

    // Entries are "id!start!end" separated by commas; dates longer than 8 chars become yyyy-MM-dd.
    public static void parseActiveOffers(BaseOfferYMB ymb, String response) {
        // An empty response returns without touching activeOffers, so any earlier rows stay in
        // place.
        if (!response.equals("")) {
            String[] rows = response.split(",");
            // One row per comma-separated entry with four columns. split drops trailing empty
            // entries, so "5!a!b," gives one row.
            BaseOfferYMB.activeOffers = new String[rows.length][4];
            int i = 0;
            for (String row : rows) {
                String[] parts = row.split("!");
                String[][] offers = BaseOfferYMB.activeOffers;
                // Columns 1 and 2 start empty and column 3 starts at "0", so an entry with fewer
                // parts still has defined values there.
                offers[i][1] = "";
                offers[i][2] = "";
                offers[i][3] = "0";
                for (int i1 = 0; i1 < parts.length; i1++) {
                    if (i1 > 0 && parts[i1].length() > 8) {
                        if (parts[i1].length() > 8) {
                            // A part after the id that is longer than 8 characters keeps only its
                            // first 8, split 4-2-2 with dashes: "ABCDEFGHIJ" becomes "ABCD-EF-GH".
                            BaseOfferYMB.activeOffers[i][i1] = parts[i1].substring(0, 4) + "-" + parts[i1].substring(4, 6)
                                    + "-" + parts[i1].substring(6, 8);
                        } else {
                            String[] offer = BaseOfferYMB.activeOffers[i];
                            String part = parts[i1];
                            if (part == null) {
                                part = "";
                            }
                            offer[i1] = part;
                        }
                    } else {
                        // The id in part 0 and any part of 8 characters or fewer are stored
                        // unchanged.
                        BaseOfferYMB.activeOffers[i][i1] = parts[i1];
                    }
                }
                i++;
            }
        }
    }

    /**
     * Checks the radio that matches selectedTypeValue and unchecks the other one, so exactly one
     * stays checked; selectedTypeValue must not be null.
     */
    public static void selectBundleType(BaseOfferYMB ymb) {
        CompoundButton other;
        if (ymb.selectedTypeValue.equals("1")) {
            ymb.bundleTypeOneRadio.setChecked(true);
            other = ymb.bundleTypeTwoRadio;
        } else {
            ymb.bundleTypeTwoRadio.setChecked(true);
            other = ymb.bundleTypeOneRadio;
        }
        other.setChecked(false);
    }

    /**
     * Refreshes the balance shown by the listener's activity, then shows a success dialog and
     * stores the offer for the subscriber. Note that saveOffer receives s1 before s.
     */
    public static void onPaymentSuccess(BaseOfferYMB ymb, String s, String s1) {
        PaymentMarker2 listener = BaseOfferYMB.paymentListener;
        MainPaymentActivity.refreshBalance(((MainPaymentActivity.OffersListener) listener).activity);
        // The callback goes into the static DialogHelper.callback before showConfirm, so the
        // success dialog's answer reaches a handler built for this panel.
        DialogHelper.callback = new OfferYmbDialogCallback(ymb);
        AppUtils.playSuccessSound(ymb.context);
        Context context = ymb.context;
        DialogHelper.showConfirm(context, context.getResources().getString(R.string.success_proc),
                ymb.context.getResources().getString(R.string.act_succes),
                ymb.context.getResources().getString(R.string.lyt_query_title),
                ymb.context.getResources().getString(R.string.act_ok));
        ymb.dbHelper.saveOffer(ymb.subscrbedNumber, s1, s);
    }

    /**
     * parts is a reply split into fields. With three or more fields the message becomes
     * "(parts[1]): parts[2]", so {"x","E12","No balance"} shows "(E12): No balance"; otherwise the
     * whole text s is shown.
     */
    public static void showFailure(BaseOfferYMB ymb, String[] parts, String s) {
        if (parts.length > 2) {
            Context context = ymb.context;
            String message = "(" + parts[1] + "): " + parts[2];
            DialogUtils.showMessage(ymb.context, R.string.act_fail, message, context);
        } else {
            Context context = ymb.context;
            DialogUtils.showMessage(context, R.string.act_fail, s, context);
        }
        // Turns the bundle radios and loan button back on, after setButtonsEnabled(false) disabled
        // them before a request was sent.
        ymb.setButtonsEnabled(true);
    }

    /**
     * Type 4 is a removal; it asks a yes/no question and then sends the removal itself. Every
     * other type leads to showPaymentDialog with mode 1, directly or after a duplicate-offer
     * warning. sequenceRequest, checkRequest and checkData are handed on to showPaymentDialog as
     * sequence, user and operation tokens.
     */
    public final void confirmOperation(String sequenceRequest, String checkRequest, String checkData, String categoryId,
            int type, String message, String amount, double price) {
        String fee = type != 5 && !(Double.parseDouble(amount) > price) ? type == 7 ? "0.00" : "0"
                : String.valueOf(loanFee);
        if (type != 4) {
            // The warning is skipped only when repeatFlag is not "1" and dbHelper has no stored
            // value for this subscriber under key "5".
            if (!repeatFlag.equals("1") && dbHelper.getOfferValue(subscrbedNumber, "5").equals("")) {
                showPaymentDialog(1, type, checkRequest, checkData, amount, categoryId, sequenceRequest);
            } else {
                // The warning cannot be dismissed by back or by an outside tap
                // (setCancelable(false)); a yes opens the payment dialog with the same arguments.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                        R.style.AlertDialogPrivate), 0);
                builder.setTitle(context.getResources().getString(R.string.act_important_warning));
                builder.setMessage(context.getResources().getString(R.string.lyt_doublcate_offer_alert)
                        + context.getResources().getString(R.string.act_qMark));
                builder.setPositiveButton(context.getResources().getString(R.string.act_yes),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        showPaymentDialog(1, type, checkRequest, checkData, amount, categoryId, sequenceRequest);
                    }
                });
                builder.setNegativeButton(context.getResources().getString(R.string.act_no),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Declining restores selectedOfferValue to the first active offer's id, or
                        // "" as a reset leaves it when no active offers were loaded.
                        selectedOfferValue = BaseOfferYMB.activeOffers == null ? "" : BaseOfferYMB.activeOffers[0][0];
                    }
                });
                builder.create();
                builder.setCancelable(false);
                builder.show();
            }
        } else {
            // Stored in the static DialogHelper.callback before showConfirm runs, so the confirm
            // dialog's answer lands here.
            DialogHelper.callback = new ConfirmCallback() {
                @Override
                public final void onResult(boolean confirmed) {
                    BaseOfferYMB ymb = BaseOfferYMB.this;
                    if (confirmed) {
                        // Buttons are disabled and a progress dialog is shown before the request
                        // goes out; showFailure is the method in this class that enables the
                        // buttons again.
                        ymb.setButtonsEnabled(false);
                        AppGlobals.showProgressDialog(ymb.context);
                        if (type == 4) {
                            StringBuilder builder = new StringBuilder();
                            StringBuilderUtil.appendAll(builder, AppUtils.requestPrefix, "#", "#RemoveYMOffer#");
                            String header = builder.append(Crypto.getDeviceId(ymb.context)).toString();
                            // Fields are joined with "#" rather than smstext_parser: number, offer
                            // id, details text, description text, extraInfo1 and requestFlag.
                            String data = ymb.subscrbedNumber + "#" + ymb.selectedOfferValue + "#"
                                    + ymb.details.getText().toString() + "#" + ymb.description.getText().toString()
                                    + "#" + ymb.extraInfo1 + "#" + ymb.requestFlag;
                            try {
                                new DoOperation(header, data, ymb.context).DoOper(new YmbOfferResponseHandler(ymb));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Context context = ymb.context;
                                String error = e.getMessage();
                                // A failure before the request is sent is shown as a warning, and
                                // the buttons stay disabled.
                                DialogUtils.showMessage(ymb.context, R.string.act_warning, error, context);
                            }
                        }
                    } else {
                        ymb.selectedOfferValue = BaseOfferYMB.activeOffers == null ? "" : BaseOfferYMB.activeOffers[0][0];
                    }
                }
            };
            // The question is the caller's message followed by the question-mark string, with yes
            // and no as the two buttons.
            DialogHelper.showConfirm(context,
                    TextUtil.builderOf(message, "").append(context.getResources().getString(R.string.act_qMark)).toString(),
                    context.getResources().getString(R.string.act_warning),
                    context.getResources().getString(R.string.act_yes),
                    context.getResources().getString(R.string.act_no));
        }
    }

    /**
     * Applies the loan check answer. "0" hides the loan button, warns, clears isLoan and returns
     * early, so the button styling at the end is skipped. "1" records an existing loan and colours
     * the title red. Any other value, including the "" that resetForm passes, clears the loan
     * flags and colours the title green.
     */
    public final void showLoanStatus(String status) {
        switch (status) {
            case "0":
                {
                    loanButton.setVisibility(GONE);
                    Context context = this.context;
                    DialogUtils.showMessage(context, R.string.act_warning,
                            "\u0647\u0646\u0627\u0643 \u0645\u0634\u0643\u0644\u0629 \u0641\u064a \u0641\u062d\u0635 \u0627\u0644\u0633\u0644\u0641\u0629 \n\u064a\u0631\u062c\u0649 \u0627\u0644\u062a\u0623\u0643\u064a\u062f \u064a\u062f\u0648\u064a\u0627 \u0641\u064a \u062d\u0627\u0644\u0629 \u0643\u0627\u0646 \u0627\u0644\u0631\u0642\u0645 \u0645\u062a\u0633\u0644\u0641  ",
                            context);
                    isLoan = Boolean.FALSE;
                    return;
                }
            case "1":
                {
                    hasLoan = true;
                    isLoan = Boolean.TRUE;
                    loan = true;
                    PaymentMarker2 listener = BaseOfferYMB.paymentListener;
                    int color = getResources().getColor(R.color.red1_yem11);
                    ((MainPaymentActivity.OffersListener) listener).setTitleColor(color);
                    Context context = this.context;
                    String warning = context.getResources().getString(R.string.act_loan_warning);
                    DialogUtils.showMessage(this.context, R.string.act_warning, warning, context);
                    loanButton.setText(this.context.getResources().getString(R.string.act_loan_warning));
                    break;
                }
            case "2":
            default:
                {
                    isLoan = Boolean.FALSE;
                    hasLoan = false;
                    loan = true;
                    PaymentMarker2 listener = BaseOfferYMB.paymentListener;
                    int color = getResources().getColor(R.color.DarkGreen);
                    ((MainPaymentActivity.OffersListener) listener).setTitleColor(color);
                    loanButton.setText(this.context.getResources().getString(R.string.act_no_loan_alert));
                    break;
                }
        }
        // Reached for "1" and the default case: the button becomes transparent with a border and
        // is disabled, so the check cannot be repeated until setButtonsEnabled(true).
        loanButton.setBackground(context.getResources().getDrawable(R.drawable.border_row_title_transparent));
        loanButton.setEnabled(false);
    }

    /**
     * Mode 1 adds an offer; in the query branch any other mode renews one. Without a network
     * connection the price check is skipped and the payment dialog opens at once in mode 2. An
     * exception, such as a non-numeric amount or a null activeOffers in the query branch, ends the
     * call inside the empty catch with nothing shown.
     */
    public final void requestOffer(int mode, String categoryId, String amount) {
        String amountText = amount;
        if (AppGlobals.isNetworkAvailable(context)) {
            try {
                // The preference is also stored in AppUtils.queryEnabled for other readers.
                boolean queryEnabled = AppUtils.queryEnabled = App.prefs.getBoolean("QueryVal");
                String defaultFlag = "1";
                String checkRequest;
                String checkData;
                String message;
                double price;
                int type;
                if (queryEnabled && queryOffers) {
                    // With mode 1, loan true and hasLoan true the code is 12; with mode 2 and loan
                    // false it is 23. The non-short-circuit & gives the same result as && here.
                    addOffertype = mode == 1 ? loan & hasLoan ? 12 : 13 : loan & hasLoan ? 22 : 23;
                    String[][] offers = BaseOfferYMB.activeOffers;
                    // An add is refused when both the chosen category and some active offer are in
                    // the service category list. activeOffers must be non-null here.
                    if (offers.length >= 1 && mode == 1) {
                        boolean listed = false;
                        for (String[] offer : offers) {
                            if (isCategoryListed(offer[0])) {
                                listed = true;
                                break;
                            }
                        }
                        if (isCategoryListed(category) && listed) {
                            Context context = this.context;
                            AppUtils.showAlert(context.getResources().getString(R.string.act_multi_based_offer_Alert),
                                    this.context.getResources().getString(R.string.act_warning), context);
                            return;
                        }
                    }
                    String parser = context.getResources().getString(R.string.smstext_parser);
                    // The price-check request is prefix, current time in milliseconds,
                    // "CheckPaymentPrice" and device id, joined by smstext_parser; the data is
                    // transOid, number, amount, default flag ("1" or "0") and category.
                    checkRequest = AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser
                            + "CheckPaymentPrice" + parser + Crypto.getDeviceId(context);
                    checkData = new StringBuilder().append(transOid).append(parser).append(subscrbedNumber).append(parser)
                            .append(amount).append(parser).append(checkDefault.isChecked() ? "1" : "0").append(parser)
                            .append(categoryId).toString();
                    int selected = addOffertype;
                    if (selected == 12) {
                        // The loan total replaces the amount in the data: "500" gives 622.0,
                        // amountText becomes "622.0", and price stays 500.0.
                        double total = loanFee + Double.parseDouble(amount);
                        Double totalValue = loanFee + Double.parseDouble(amount);
                        checkRequest = AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser
                                + "CheckPaymentPrice" + parser + Crypto.getDeviceId(context);
                        checkData = new StringBuilder().append(transOid).append(parser).append(subscrbedNumber)
                                .append(parser).append(totalValue).append(parser)
                                .append(!checkDefault.isChecked() ? "0" : defaultFlag).append(parser).append(categoryId)
                                .toString();
                        message = context.getResources().getString(R.string.act_add_offer_with_pay_loan_alert);
                        amountText = String.valueOf(total);
                        type = 3;
                        price = Double.parseDouble(amount);
                    } else if (selected == 13) {
                        // The parse result is discarded, but a non-numeric amount still throws
                        // here before any dialog opens.
                        Double.parseDouble(amount);
                        message = context.getResources().getString(R.string.act_add_offer_with_pay_alert);
                        type = 3;
                        price = Double.parseDouble(amount);
                    } else if (selected == 22) {
                        Double.parseDouble(amount);
                        double total = loanFee + Double.parseDouble(amount);
                        checkRequest = AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser
                                + "CheckPaymentPrice" + parser + Crypto.getDeviceId(context);
                        checkData = new StringBuilder().append(transOid).append(parser).append(subscrbedNumber)
                                .append(parser).append(total).append(parser)
                                .append(!checkDefault.isChecked() ? "0" : defaultFlag).append(parser).append(categoryId)
                                .toString();
                        message = context.getResources().getString(R.string.act_renew_offer_with_pay_loan_alert);
                        amountText = String.valueOf(total);
                        // Renewal with loan maps to confirm type 5 and plain renewal to type 7;
                        // both additions map to type 3.
                        type = 5;
                        price = Double.parseDouble(amount);
                    } else if (selected == 23) {
                        Double.parseDouble(amount);
                        checkRequest = AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser
                                + "CheckPaymentPrice" + parser + Crypto.getDeviceId(context);
                        checkData = new StringBuilder().append(transOid).append(parser).append(subscrbedNumber)
                                .append(parser).append(amount).append(parser)
                                .append(!checkDefault.isChecked() ? "0" : defaultFlag).append(parser).append(categoryId)
                                .toString();
                        message = context.getResources().getString(R.string.act_renew_offer_with_pay_alert);
                        type = 7;
                        price = Double.parseDouble(amount);
                    } else {
                        return;
                    }
                } else {
                    // Only mode 1 sets addOffertype here. Another mode reuses the value from an
                    // earlier call and returns below unless that value is 12 or 13.
                    if (mode == 1) {
                        addOffertype = loan & hasLoan ? 12 : 13;
                    }
                    String parser = context.getResources().getString(R.string.smstext_parser);
                    checkRequest = AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser
                            + "CheckPaymentPrice" + parser + Crypto.getDeviceId(context);
                    checkData = new StringBuilder().append(transOid).append(parser).append(subscrbedNumber).append(parser)
                            .append(amount).append(parser).append(checkDefault.isChecked() ? "1" : "0").append(parser)
                            .append(categoryId).toString();
                    int selected = addOffertype;
                    if (selected == 12) {
                        double total = loanFee + Double.parseDouble(amount);
                        Double totalValue = loanFee + Double.parseDouble(amount);
                        checkRequest = AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser
                                + "CheckPaymentPrice" + parser + Crypto.getDeviceId(context);
                        checkData = new StringBuilder().append(transOid).append(parser).append(subscrbedNumber)
                                .append(parser).append(totalValue).append(parser)
                                .append(!checkDefault.isChecked() ? "0" : defaultFlag).append(parser).append(categoryId)
                                .toString();
                        message = context.getResources().getString(R.string.act_add_offer_with_pay_loan_alert);
                        amountText = String.valueOf(total);
                        price = Double.parseDouble(amount);
                        type = 3;
                    } else if (selected == 13) {
                        Double.parseDouble(amount);
                        message = context.getResources().getString(R.string.act_add_offer_with_pay_alert);
                        price = Double.parseDouble(amount);
                        type = 3;
                    } else {
                        return;
                    }
                }
                // Add and renew pass an empty sequence request; only removeOffer supplies one.
                confirmOperation("", checkRequest, checkData, categoryId, type, message, amountText, price);
            } catch (Exception e) {
            }
        } else {
            // Offline path: no price-check tokens and type 0.
            showPaymentDialog(2, 0, "", "", amount, categoryId, "");
        }
    }

    public final void sendActivationSms() {
        // smsSent blocks a second query until clearForm resets it.
        if (smsSent) {
            return;
        }
        // verifyNumber shows its own warning when it returns false.
        if (verifyNumber()) {
            try {
                if (AppGlobals.isNetworkAvailable(context)) {
                    String parser = context.getResources().getString(R.string.smstext_parser);
                    // Sends a QueryOffers network request whose token is prefix, current time,
                    // subscriber number and device id, joined by smstext_parser.
                    sendQueryOffers(AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser
                            + subscrbedNumber + parser + Crypto.getDeviceId(context));
                    // Set only after the request call returns with a network available, so an
                    // offline attempt can be retried.
                    smsSent = true;
                }
            } catch (Exception e) {
                Context context = this.context;
                AppUtils.showAlert(context.getResources().getString(R.string.act_sendsmsfail),
                        this.context.getResources().getString(R.string.act_fail), context);
                e.printStackTrace();
            }
        }
    }

    public final void removeOffer() {
        // A listed service uses the service removal text. Otherwise, when column 4 of rowValues is
        // not "1", the extra 1x warning is appended.
        boolean listed = isCategoryListed(selectedOfferValue);
        String defaultFlag = "1";
        String message;
        if (listed) {
            message = context.getResources().getString(R.string.act_removeservice_alert);
        } else if (!rowValues[4].equals("1")) {
            message = context.getResources().getString(R.string.act_removeoffer_alert)
                    + context.getResources().getString(R.string.act_remove_1x_offer_alert);
        } else {
            message = context.getResources().getString(R.string.act_removeoffer_alert);
        }
        String offerId = selectedOfferValue;
        boolean valid;
        // Rejects null, empty, blank and "0" ids before any request is built.
        if (offerId != null && !offerId.isEmpty() && !offerId.trim().equals("") && !offerId.equals("0")) {
            valid = true;
        } else {
            Context context = this.context;
            String warning = context.getResources().getString(R.string.act_wrong_offer);
            DialogUtils.showMessage(this.context, R.string.act_warning, warning, context);
            valid = false;
        }
        if (!valid) {
            return;
        }
        try {
            String parser = context.getResources().getString(R.string.smstext_parser);
            // Type 4 sends confirmOperation down its yes/no removal branch, with amount "0" and
            // price 0.0. The first argument holds the literal "*SEQUNCE*" field followed by
            // number, offer id and device id.
            confirmOperation(AppUtils.requestPrefix + parser + "*SEQUNCE*" + parser + subscrbedNumber + parser
                    + selectedOfferValue + parser + Crypto.getDeviceId(context),
                    AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser + "CheckPaymentPrice" + parser
                    + Crypto.getDeviceId(context),
                    new StringBuilder().append(transOid).append(parser).append(subscrbedNumber).append(parser)
                    .append(amountval).append(parser).append(!checkDefault.isChecked() ? "0" : defaultFlag)
                    .append(parser).append(category).toString(), category, 4, message, "0", 0.0);
        } catch (Exception e) {
            Context context = this.context;
            AppUtils.showAlert(context.getResources().getString(R.string.act_sendsmsfail),
                    this.context.getResources().getString(R.string.act_fail), context);
            e.printStackTrace();
        }
    }

    /**
     * Builds the catalogue query for the given mobile type and bundle, leaving out offers the
     * subscriber already has. offers must have at least one row, because its first row is read
     * before the loop. Any mobile value other than "1" or "2" returns "".
     */
    public final String buildOffersQuery(String mobile, String[][] offers, String bundle) {
        String offerName = context.getResources().getString(R.string.offer_name);
        offers[0][0].equals("0");
        boolean noneListed = true;
        boolean anyListed = false;
        String ids = "";
        for (String[] offer : offers) {
            String categoryId = offer[0];
            // For an active offer in the service category list, its UIMType is read from
            // transactionCategories with a bound parameter. The last listed offer's value is kept
            // in offerUimType.
            if (isCategoryListed(categoryId)) {
                DatabaseHelper helper = dbHelper;
                helper.db = helper.getReadableDatabase();
                String uimType;
                try {
                    Cursor cursor = helper.db.rawQuery(
                            "Select UIMType from transactionCategories WHERE CategoryOID=?", new String[]{categoryId});
                    if (cursor != null) {
                        // No matching row, or an SQLException, gives UIMType "".
                        uimType = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex("UIMType")) : "";
                        cursor.close();
                    } else {
                        uimType = "";
                    }
                } catch (SQLException e) {
                    uimType = "";
                }
                offerUimType = uimType;
                noneListed = false;
            }
            // Each id is quoted by sqlEscapeString, so ids 5 and 9 produce "'5','9',".
            ids = ids + DatabaseUtils.sqlEscapeString(categoryId) + ",";
            if (!anyListed) {
                anyListed = isCategoryListed(categoryId);
            }
        }
        // When at least one active offer is a listed service, isCategoryListed has run and
        // refreshed categoriesNo, and all those service ids are excluded as well.
        if (!noneListed) {
            for (String id : categoriesNo) {
                ids = ids + DatabaseUtils.sqlEscapeString(id) + ",";
            }
        }
        // Drops the trailing comma: "'5','9'," becomes "'5','9'".
        String idList = ids.endsWith(",") ? ids.substring(0, ids.length() - 1) : ids;
        StringBuilder builder;
        if (!mobile.equals("1")) {
            if (!mobile.equals("2")) {
                return "";
            }
            // Without a listed active offer, no exclusion list is used: main offers plus non-main
            // offers of UIMType 3 or 1 are returned.
            if (noneListed) {
                builder = new StringBuilder("SELECT CategoryOID,");
                builder.append(offerName);
                builder.append(" as OfferName,CategoryPrice,OfferRequiredBalance,BundleType,CategoryType,Description,CategoryDetails FROM transactionCategories WHERE (TransactionOID=");
                builder.append(transOid);
                builder.append(" AND MobileType=0 OR MobileType= ");
                builder.append(mobile);
                builder.append(")  AND BundleType=");
                builder.append(bundle);
                builder.append(" AND ((IsMainOffer=1 ) OR (IsMainOffer=0 AND UIMType=3  OR UIMType=1))  ORDER BY DesplayOrder");
            } else {
                // offerUimType picks the filter; "" or any unlisted value falls to default. The
                // filtered forms end with the exclusion list and the prevOID comparison.
                switch (offerUimType) {
                    case "0":
                        // For UIMType "0", bundle "2" admits non-main UIMType 3 rows or any row of
                        // the bundle; other bundles admit non-main UIMType 3 or 0 rows within the
                        // bundle.
                        if (!bundle.equals("2")) {
                            builder = new StringBuilder("SELECT CategoryOID,");
                            builder.append(offerName);
                            builder.append(" as OfferName,CategoryPrice,OfferRequiredBalance,BundleType,CategoryType,Description,CategoryDetails FROM transactionCategories WHERE (TransactionOID=");
                            builder.append(transOid);
                            builder.append(" AND MobileType=0 OR MobileType=");
                            DialogUtils.appendParts(builder, mobile,
                                    ")  AND (((IsMainOffer=0 AND (UIMType=3 OR UIMType=0) ) )   AND BundleType=", bundle,
                                    ")   AND CategoryOID NOT IN(");
                            DialogUtils.appendParts(builder, idList, ") and ", bundle, "=");
                            builder.append(prevOID);
                            builder.append(" ORDER BY DesplayOrder ");
                        } else {
                            builder = new StringBuilder("SELECT CategoryOID,");
                            builder.append(offerName);
                            builder.append(" as OfferName,CategoryPrice,OfferRequiredBalance,BundleType,CategoryType,Description,CategoryDetails FROM transactionCategories WHERE (TransactionOID=");
                            builder.append(transOid);
                            builder.append(" AND MobileType=0 OR MobileType=");
                            DialogUtils.appendParts(builder, mobile, ")  AND ((IsMainOffer=0 AND (UIMType=3)) or BundleType=", bundle,
                                    ")   AND CategoryOID NOT IN(");
                            DialogUtils.appendParts(builder, idList, ") and ", bundle, "=");
                            builder.append(prevOID);
                            builder.append("  ORDER BY DesplayOrder ");
                        }
                        break;
                    case "1":
                        builder = new StringBuilder("SELECT CategoryOID,");
                        builder.append(offerName);
                        builder.append(" as OfferName,CategoryPrice,OfferRequiredBalance,BundleType,CategoryType,Description,CategoryDetails FROM transactionCategories WHERE (TransactionOID=");
                        builder.append(transOid);
                        builder.append(" AND MobileType=0 OR MobileType=");
                        DialogUtils.appendParts(builder, mobile, ")  AND BundleType=", bundle,
                                " AND ((IsMainOffer=0 AND (UIMType=1 OR UIMType=3)) OR (IsMainOffer=1 AND (UIMType=1 OR UIMType=3)))  AND CategoryOID NOT IN(");
                        DialogUtils.appendParts(builder, idList, ")  and ", bundle, "=");
                        builder.append(prevOID);
                        builder.append(" ORDER BY DesplayOrder");
                        break;
                    case "2":
                        builder = new StringBuilder("SELECT CategoryOID,");
                        builder.append(offerName);
                        builder.append(" as OfferName,CategoryPrice,OfferRequiredBalance,BundleType,CategoryType,Description,CategoryDetails FROM transactionCategories WHERE (TransactionOID=");
                        builder.append(transOid);
                        builder.append(" AND MobileType=0 OR MobileType=");
                        DialogUtils.appendParts(builder, mobile, ") AND BundleType=", bundle,
                                " AND ((IsMainOffer=0 AND  UIMType=2) OR (IsMainOffer=0 AND UIMType=3) OR IsMainOffer=1 ) AND CategoryOID NOT IN(");
                        DialogUtils.appendParts(builder, idList, ") and ", bundle, "=");
                        builder.append(prevOID);
                        builder.append("  ORDER BY DesplayOrder ");
                        break;
                    default:
                        builder = new StringBuilder("SELECT CategoryOID,");
                        builder.append(offerName);
                        // Unlike the other branches, this one also selects UIMType, so the columns
                        // after BundleType shift by one.
                        builder.append(" as OfferName,CategoryPrice,OfferRequiredBalance,BundleType,UIMType,CategoryType,Description,CategoryDetails FROM transactionCategories WHERE (TransactionOID=");
                        builder.append(transOid);
                        builder.append(" AND MobileType=0 OR MobileType=");
                        DialogUtils.appendParts(builder, mobile, ") AND BundleType=", bundle,
                                " AND ((IsMainOffer=0 AND  UIMType=0 ) OR (IsMainOffer=1  and UIMType=0)) AND CategoryOID NOT IN(");
                        DialogUtils.appendParts(builder, idList, ") and ", bundle, "=");
                        builder.append(prevOID);
                        builder.append("  ORDER BY DesplayOrder");
                        break;
                }
            }
        } else {
            // Mobile type "1" uses the same choices, except that UIMType "0" has no separate
            // bundle split and goes to the final branch.
            if (noneListed) {
                builder = new StringBuilder("SELECT CategoryOID,");
                builder.append(offerName);
                builder.append(" as OfferName,CategoryPrice,OfferRequiredBalance,BundleType,CategoryType,Description,CategoryDetails FROM transactionCategories WHERE (TransactionOID=");
                builder.append(transOid);
                builder.append(" AND MobileType=0 OR MobileType= ");
                builder.append(mobile);
                builder.append(")  AND BundleType=");
                builder.append(bundle);
                builder.append(" AND ((IsMainOffer=1 ) OR (IsMainOffer=0 AND UIMType=3 OR UIMType=1 ))  ORDER BY DesplayOrder");
            } else if (offerUimType.equals("1")) {
                builder = new StringBuilder("SELECT CategoryOID,");
                builder.append(offerName);
                builder.append(" as OfferName,CategoryPrice,OfferRequiredBalance,BundleType,CategoryType,Description,CategoryDetails FROM transactionCategories WHERE (TransactionOID=");
                builder.append(transOid);
                builder.append(" AND MobileType=0 OR MobileType=");
                DialogUtils.appendParts(builder, mobile, ")  AND BundleType=", bundle,
                        " AND ((IsMainOffer=0 AND (UIMType=1 OR UIMType=3)) OR (IsMainOffer=1 AND (UIMType=1 OR UIMType=3)))  AND CategoryOID NOT IN(");
                DialogUtils.appendParts(builder, idList, ")  and ", bundle, "=");
                builder.append(prevOID);
                builder.append(" ORDER BY DesplayOrder");
            } else if (offerUimType.equals("2")) {
                builder = new StringBuilder("SELECT CategoryOID,");
                builder.append(offerName);
                builder.append(" as OfferName,CategoryPrice,OfferRequiredBalance,BundleType,CategoryType,Description,CategoryDetails FROM transactionCategories WHERE (TransactionOID=");
                builder.append(transOid);
                builder.append(" AND MobileType=0 OR MobileType=");
                DialogUtils.appendParts(builder, mobile, ") AND BundleType=", bundle,
                        " AND (((IsMainOffer=0 AND UIMType=3 ) OR (IsMainOffer=1 )) OR (IsMainOffer=0 AND  UIMType=2) ) AND CategoryOID NOT IN(");
                DialogUtils.appendParts(builder, idList, ") and ", bundle, "=");
                builder.append(prevOID);
                builder.append("  ORDER BY DesplayOrder ");
            } else {
                builder = new StringBuilder("SELECT CategoryOID,");
                builder.append(offerName);
                builder.append(" as OfferName,CategoryPrice,OfferRequiredBalance,BundleType,UIMType,CategoryType,Description,CategoryDetails FROM transactionCategories WHERE (TransactionOID=");
                builder.append(transOid);
                builder.append(" AND MobileType=0 OR MobileType=");
                DialogUtils.appendParts(builder, mobile, ") AND BundleType=", bundle,
                        " AND ((IsMainOffer=0 AND  UIMType=0 ) OR (IsMainOffer=1  and UIMType=0)) AND CategoryOID NOT IN(");
                DialogUtils.appendParts(builder, idList, ") and ", bundle, "=");
                builder.append(prevOID);
                builder.append("  ORDER BY DesplayOrder");
            }
        }
        return builder.toString();
    }

    /**
     * mode must be 1 or 2; with any other value result stays empty and reading result[0] throws.
     * SmsSender.calculate must return at least three values: the operation amount, the fee and an
     * extra value shown in the dialog.
     */
    public final void showPaymentDialog(int mode, int type, String userToken, String operToken, String amount,
            String categoryId, String sequenceRequest) {
        String[] result = new String[0];
        // Cleared before the calculation so a completion flag left by an earlier payment does not
        // carry over.
        SmsSender.completed = false;
        String defaultFlag = "1";
        if (mode == 1) {
            // Mode 1 passes the loan state and the price-check tokens; mode 2 sends empty tokens.
            SmsSender.withLoan = isLoan;
            result = SmsSender.calculate(context, transOid, checkDefault.isChecked() ? "1" : "0", amount,
                    userToken, operToken, categoryId);
        } else if (mode == 2) {
            result = SmsSender.calculate(context, transOid, checkDefault.isChecked() ? "1" : "0", amount, "",
                    "", categoryId);
        }
        String operationAmount = result[0];
        String feeAmount = result[1];
        String extraValue = result[2];
        Log.v("OprAmount", result[0] + "**" + result[1]);
        String[] message = !feeAmount.equals("0") && !feeAmount.equals("0.00")
                ? new String[]{subscrbedNumber, operationAmount, feeAmount, extraValue}
                : new String[]{subscrbedNumber, operationAmount, feeAmount, extraValue};
        Intent intent = new Intent(context, YMDialog.class);
        // context need not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to start an
        // activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", message);
        intent.putExtra("IsLoan", isLoanAllowed);
        intent.putExtra("Loantxt",
                "\u0627\u0636\u0627\u0641\u0629 \u0645\u0628\u0644\u063a \u0627\u0644\u0633\u0644\u0641\u0629");
        intent.putExtra("isLoan", isLoan);
        intent.putExtra("TransId", transOid);
        intent.putExtra("isDefault", !checkDefault.isChecked() ? "0" : defaultFlag);
        intent.putExtra("UserTok", userToken);
        intent.putExtra("operTok", operToken);
        intent.putExtra("CatID", categoryId);
        intent.putExtra("ServiceName", context.getResources().getString(R.string.act_ymb_offers_tab));
        intent.putExtra("bysms", true);
        context.startActivity(intent);
        // The callback keeps this panel together with the amount, type, sequence request and
        // category of the operation, in the static slot that YMDialog reads.
        YMDialog.resultCallback = new YmbBalanceCallback(this, amount, type, sequenceRequest, categoryId);
    }

    /**
     * Accepts a number at least getMobileNumberLength() long that either starts with "77", "97" or
     * getYmNum(), has exactly that length and is not "777777777", or starts with "97" and has 10
     * digits. With a required length of 9, "771234567" passes, "777777777" fails and "9712345678"
     * passes by the second rule. subscrbedNumber must not be null.
     */
    public final boolean verifyNumber() {
        String number = this.subscrbedNumber;
        if (!number.isEmpty() && !number.trim().equals("") && number.length() >= AppGlobals.getMobileNumberLength()) {
            if ((number.substring(0, 2).equals("77") || number.startsWith("97")
                    || number.substring(0, 2).equals(AppGlobals.getYmNum()))
                    && number.length() == AppGlobals.getMobileNumberLength() && !number.equals("777777777")) {
                return true;
            }
            if (number.startsWith("97") && number.length() == 10) {
                return true;
            }
        }
        Context context = this.context;
        String warning = context.getResources().getString(R.string.act_wrong_phone);
        DialogUtils.showMessage(this.context, R.string.act_warning, warning, context);
        return false;
    }

    /**
     * s is shown in a toast and sent as a data field. The default checkbox selects the
     * "AddYMOfferDefault2" operation over "AddYMOffer2". Data is number, category, mobileType,
     * details, description, s and requestFlag; OfferYmbCheckHandler receives the reply.
     */
    public final void addOffer(String s) {
        try {
            String parser = context.getResources().getString(R.string.smstext_parser);
            Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            String operation = checkDefault.isChecked() ? "AddYMOfferDefault2" : "AddYMOffer2";
            String header = AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser + operation + parser
                    + Crypto.getDeviceId(context);
            String data = subscrbedNumber + parser + category + parser + mobileType + parser
                    + details.getText().toString() + parser + description.getText().toString() + parser + s + parser
                    + requestFlag;
            new DoOperation(header, data, context).DoOper(new OfferYmbCheckHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            Context context = this.context;
            String message = e.getMessage();
            DialogUtils.showMessage(this.context, R.string.act_warning, message, context);
        }
    }

    /**
     * s is the plain token; it is encrypted with AppUtils.cryptoKey and sent as the UserToken of a
     * QueryOffers request. A userOid that is not a number throws NumberFormatException, which is
     * shown as a warning.
     */
    public final void sendQueryOffers(String s) {
        try {
            AppGlobals.showProgressDialog(context);
            Gson serializer = new Gson();
            AppRequestTyped typed = new AppRequestTyped<>();
            typed.AppId = AppUtils.appId;
            typed.UserOID = Long.parseLong(AppUtils.userOid);
            typed.UserToken = Crypto.encrypt(s, AppUtils.cryptoKey);
            // Gson turns the typed request into JSON text, which is parsed into the JSONObject
            // that DoOperation sends.
            JSONObject object = new JSONObject(serializer.toJson(typed));
            new DoOperation(context, object, "QueryOffers").SenReqDate(new OfferYmbResponseHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            Context context = this.context;
            String message = e.getMessage();
            DialogUtils.showMessage(this.context, R.string.act_warning, message, context);
        }
    }

    /**
     * Same layout as addOffer, except that the data carries selectedOfferValue instead of
     * category, the operations are "RenewYMOfferDefault2" or "RenewYMOffer2", and
     * OfferYmbStatusHandler receives the reply.
     */
    public final void renewOffer(String s) {
        try {
            String parser = context.getResources().getString(R.string.smstext_parser);
            String operation = checkDefault.isChecked() ? "RenewYMOfferDefault2" : "RenewYMOffer2";
            String header = AppUtils.requestPrefix + parser + System.currentTimeMillis() + parser + operation + parser
                    + Crypto.getDeviceId(context);
            String data = subscrbedNumber + parser + selectedOfferValue + parser + mobileType + parser
                    + details.getText().toString() + parser + description.getText().toString() + parser + s + parser
                    + requestFlag;
            new DoOperation(header, data, context).DoOper(new OfferYmbStatusHandler(this));
        } catch (Exception e) {
            e.printStackTrace();
            Context context = this.context;
            String message = e.getMessage();
            DialogUtils.showMessage(this.context, R.string.act_warning, message, context);
        }
    }

    /**
     * Sets the defaults that resetForm later restores, and inflates activity_base_offer_ymb as the
     * panel's child.
     */
    public BaseOfferYMB(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        transOid = "7";
        requestFlag = "0";
        balance = 0.0;
        offerIndex = 0;
        addOffertype = 0;
        loan = false;
        offerUimType = "";
        prevOID = "0";
        repeatFlag = "0";
        subscrbedNumber = "";
        opStatus = "0";
        smsSent = false;
        offerAdded = false;
        Boolean no = Boolean.FALSE;
        cachedFlagA = no;
        queryOffers = no;
        isLoanAllowed = Boolean.TRUE;
        isLoan = no;
        groupAdapter = null;
        offerDetails = "";
        firstRowFlag = true;
        this.context = context;
        addView(LayoutInflater.from(getContext()).inflate(R.layout.activity_base_offer_ymb, null));
    }

    /**
     * Loads the catalogue for bundle type "1" and switches the panel to its offline layout.
     * Skipped while smsSent is set, and after verifyNumber fails.
     */
    public final void loadOffers() {
        if (smsSent) {
            return;
        }
        if (verifyNumber()) {
            try {
                onlineLayout.setVisibility(GONE);
                offlineLayout.setVisibility(VISIBLE);
                g1xLayout.setVisibility(GONE);
                loanButton.setVisibility(GONE);
                selectedTypeValue = "1";
                String offerName = context.getResources().getString(R.string.offer_name);
                String query = "SELECT DISTINCT CategoryOID," + offerName
                        + " as OfferName,CategoryPrice,OfferRequiredBalance,BundleType,CategoryType,Description,CategoryDetails FROM transactionCategories WHERE ( TransactionOID="
                        + transOid + " AND MobileType=0 OR MobileType= " + mobileType + ")  AND BundleType="
                        + selectedTypeValue
                        + " AND ((IsMainOffer=0 AND  UIMType=2) OR (IsMainOffer=0 AND UIMType=3) OR (IsMainOffer=1 AND UIMType=1))  ORDER BY DesplayOrder ";
                String nonMainQuery = "SELECT CategoryOID," + offerName
                        + " as OfferName,CategoryPrice,OfferRequiredBalance,BundleType,CategoryType,Description,CategoryDetails FROM transactionCategories WHERE ( TransactionOID="
                        + transOid + " AND MobileType=0 OR MobileType= " + mobileType + ")  AND BundleType="
                        + selectedTypeValue
                        + " AND ((IsMainOffer=0 AND UIMType=0) OR (IsMainOffer=0 AND UIMType=3 )) ORDER BY DesplayOrder";
                // A checked checkLoan box lists non-main offers of UIMType 0 or 3. Otherwise the
                // list is non-main UIMType 2 or 3 plus main UIMType 1 offers, without duplicates.
                if (checkLoan.isChecked()) {
                    loadOffers(nonMainQuery);
                } else {
                    loadOffers(query);
                }
            } catch (Exception e) {
                Context context = this.context;
                AppUtils.showAlert(context.getResources().getString(R.string.act_sendsmsfail),
                        this.context.getResources().getString(R.string.act_fail), context);
                e.printStackTrace();
            }
        }
    }

    public final void resetForm() {
        // showLoanStatus("") sets loan true and hasLoan false; loan is set back to false further
        // down, so this call must stay before that assignment.
        showLoanStatus("");
        repeatFlag = "0";
        setButtonsEnabled(false);
        subscrbedNumber = "";
        description.setText("");
        amount.setText("");
        details.setText("");
        offerAdded = false;
        smsSent = false;
        // activeOffers is static, so this clears it for every panel.
        activeOffers = null;
        selectedOfferValue = "";
        extraInfo1 = "";
        extraInfo2 = "";
        category = "";
        amountval = "";
        extraInfo3 = "";
        checkDefault.setChecked(false);
        mobileType = "0";
        selectedTypeValue = "1";
        offerUimType = "";
        loan = false;
        postpaidRadio.setChecked(false);
        prepaidRadio.setChecked(false);
        programNumberRadio.setChecked(false);
        ruimNumberRadio.setChecked(false);
        checkLoan.setChecked(false);
        hasLoan = false;
        bundleTypeOneRadio.setChecked(false);
        bundleTypeTwoRadio.setChecked(false);
        rowValues = null;
        offerSelected = false;
        // offerSections is assigned only by OffersLoader, so this clear needs a panel whose offers
        // have been loaded at least once.
        offerSections.clear();
        offerList.removeAllViews();
        offerList.startLayoutAnimation();
    }

    /**
     * s1 and s are data fields, and s is also shown in a toast. The body is encrypted with
     * AppUtils.cryptoKey, prefixed with the stored "OID", and opened as an SMS draft to the stored
     * "PHONENUM".
     */
    public final void sendSmsRequest(String s, String s1) {
        try {
            String parser = context.getResources().getString(R.string.smstext_parser);
            String oid = App.prefs.getString("OID");
            String phone = App.prefs.getString("PHONENUM");
            String body = new StringBuilder().append(AppUtils.requestPrefix).append(parser)
                    .append(AppUtils.requestStamp()).append(parser).append(checkDefault.isChecked() ? "1" : "0")
                    .append(parser).append(transOid).append(parser).append(subscrbedNumber).append(parser).append(s1)
                    .append(parser).append(mobileType).append(parser).append("0").append(parser).append("0")
                    .append(parser).append(s).append(parser).append(requestFlag).toString();
            Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            String smsText = oid + parser + Crypto.encrypt(body, AppUtils.cryptoKey);
            Uri uri = Uri.parse("smsto:" + phone);
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.putExtra("sms_body", smsText);
            // With a known default SMS app, the intent goes straight to it instead of showing an
            // app chooser.
            if (defaultSmsPackage != null) {
                intent.setPackage(defaultSmsPackage);
            }
            context.startActivity(intent);
        } catch (Exception e) {}
    }

    /**
     * Case-sensitive match against the service categories for transOid, fetched fresh on each
     * call; a null s returns false. The fetched list is also cached in categoriesNo, and
     * buildOffersQuery relies on that.
     */
    public final boolean isCategoryListed(String s) {
        String[] categories = AppGlobals.networkClient.getServiceCategories(transOid);
        categoriesNo = categories;
        for (String id : categories) {
            if (id.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the query once to test it. When the cursor is null or has no rows, buildOffersQuery
     * supplies a different query, which can be "" for mobile types other than "1" or "2". The
     * chosen query is then loaded on a new OffersLoader thread.
     */
    public final void loadOffers(String query) {
        try {
            Cursor cursor = dbHelper.select(query);
            StringFormatter formatter = new StringFormatter(7);
            if (cursor == null) {
                query = buildOffersQuery(mobileType, activeOffers, selectedTypeValue);
            } else if (cursor.getCount() <= 0) {
                query = buildOffersQuery(mobileType, activeOffers, selectedTypeValue);
            }
            new OffersLoader(this, formatter, query).start();
        } catch (Exception e) {}
    }

    /**
     * Leaves queryButton untouched.
     */
    public final void setButtonsEnabled(boolean enabled) {
        this.bundleTypeTwoRadio.setEnabled(enabled);
        bundleTypeOneRadio.setEnabled(enabled);
        loanButton.setEnabled(enabled);
    }
}
