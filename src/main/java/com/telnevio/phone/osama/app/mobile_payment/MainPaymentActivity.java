/*
 * Runs the mobile payment screen. As the user types a phone number, a text watcher matches its
 * prefix to an operator and tints the header. Once the number is complete and the balance check
 * passes, it loads that operator's services from the local database into a grid. A tile click
 * passes the offer code, category and amount type to openPaymentView, which hides every payment
 * panel and then wires and shows the one that fits the prefix, the offer and, for "71"/"91"
 * numbers, the north/south choice. State is shared through static fields (selected offer, operator
 * id, region) and through static hooks on the panel classes that onCreate points back at this
 * screen, while typed numbers are kept as an autocomplete history in activity preferences.
 */
package com.telnevio.phone.osama.app.mobile_payment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.ui.OperationItem;
import app.accounts.ui.OperationsAdapter;
import app.channel.ui.ClickActionListener;
import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import app.callbacks.PermissionActivity;
import app.payment.handlers.NoOpClickListener;
import app.payment.handlers.CheckPriceClickListener;
import app.payment.handlers.AdenNetSubmitClickListener;
import app.payment.handlers.PaymentFocusTouchListener;
import app.payment.handlers.PaymentAmountWatcher;
import app.payment.handlers.PaymentBlurTouchListener;
import app.payment.handlers.PaymentAmountWatcher2;
import app.payment.handlers.AmountTextWatcher2;
import app.payment.handlers.OperatorSetupRunnable;
import app.payment.handlers.FawryClearClickListener;
import handlers.FawryMarker;
import app.payment.handlers.FawryPayClickListener;
import app.payment.handlers.NoOpClickListener;
import app.payment.handlers.FawryTransferListener;
import app.payment.handlers.MtnPhoneCheckRunnable;
import app.payment.handlers.MtnOption2ClickListener;
import app.payment.handlers.MtnOption1ClickListener;
import app.payment.handlers.PaymentTouchListener;
import app.payment.handlers.PaymentAmountWatcher3;
import app.payment.handlers.PriceInputTouchListener;
import app.payment.handlers.ReverseRateWatcher;
import app.payment.handlers.NetPayAmountWatcher;
import app.payment.handlers.NetPayState;
import app.payment.handlers.NetPayConfirmClick;
import app.payment.handlers.NetPayClickListener;
import app.payment.handlers.NetPayCollectClick;
import handlers.OperationRunner;
import app.payment.handlers.ItemLoaderThread;
import app.payment.handlers.NoOpClickListener;
import handlers.PaymentConfig;
import app.payment.handlers.PaymentHolder;
import app.payment.handlers.PaymentMarker;
import app.payment.handlers.PaymentMarker2;
import app.payment.handlers.PaymentSubmitListener;
import app.payment.handlers.PaymentClearClickListener;
import app.payment.handlers.PayClickListener;
import app.payment.handlers.PayButtonClickListener;
import app.payment.handlers.PhoneValidateRunnable;
import app.payment.handlers.RialTransferAmountWatcher;
import app.payment.handlers.RialTransferClickListener;
import app.payment.handlers.RialTransferClickListener2;
import handlers.RialTransferSmsListener;
import handlers.RialTransferYmbClick;
import app.payment.handlers.PayableTextWatcher;
import app.payment.handlers.PaymentTouchListener;
import app.payment.handlers.PriceInputTouchListener;
import app.payment.handlers.SbaOfferApi;
import app.payment.handlers.FocusZTouchListener;
import app.payment.handlers.AmountWatcher;
import app.payment.handlers.FocusATouchListener;
import app.payment.handlers.PriceWatcher;
import app.payment.handlers.FocusYTouchListener;
import app.payment.handlers.CountWatcher;
import app.payment.handlers.TelPayAmountWatcher;
import handlers.PaymentHelper;
import app.payment.handlers.TelPayConfirmListener;
import app.payment.handlers.TelPayTypeClickListener;
import app.payment.handlers.TelPayClickListener;
import app.payment.handlers.TelPayCollectListener;
import handlers.WatcherState;
import app.payment.handlers.YmbTabClickListener;
import app.payment.handlers.OfferYmbOptionClick;
import app.payment.handlers.YmbCheckedListener;
import app.payment.handlers.OfferClickListener;
import app.payment.handlers.OfferYmbClick;
import app.payment.handlers.YmbOptionClickListener;
import app.payment.handlers.NoOpClickListener;
import app.payment.handlers.Yemen4GNetworkClickListener;
import app.payment.handlers.Yemen4GCheckClickListener;
import app.payment.handlers.Yemen4GPayClickListener;
import navigation.NavigationUtil;
import utils.AppUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.OperationActivity;
import com.telnevio.phone.osama.app.PermLay;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.Reports.ReportActivity;
import com.telnevio.phone.osama.app.mgr_UserActivity;
import com.telnevio.phone.osama.app.mgr_UsersActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MainPaymentActivity extends BaseActivity {
    /**
     * These statics are shared by every instance and read by panels and listeners.
     * selectedOfferCode is overwritten on each tile click. operatorId is set by routeByPrefix or
     * by the north/south radios ("3" and "8") and is passed to loadOperatorServices as the
     * Operators oid. screenTitle is read once in onCreate to fill the header title.
     */
    public static String selectedOfferCode = "", operatorId = "0", screenTitle;
    /**
     * Set to 1 by the north radio and 2 by the south radio, then copied into the BaseFawry panel
     * by openPaymentView. resetScreen unchecks the radios but does not touch this field, so it
     * keeps its last value.
     */
    public static int regionIndex;
    /**
     * Assigned this in onCreate before any listener can run. The nested listeners and the static
     * helpers reach resources, system services and startActivity through it.
     */
    public MainPaymentActivity context;
    public TextView titleText, subscriberNameText;
    public Button resetButton;
    public AutoCompleteTextView phoneInput;
    public ImageButton queryButton, copyButton, loadContactsButton;
    /**
     * One custom panel per payment flow, all found in onCreate. openPaymentView hides every one of
     * them and then wires and shows at most one; resetScreen hides them again and resets each only
     * when its own flag says it was wired.
     */
    public BasePayment basePayment;
    public GeneralPayment generalPayment;
    public BaseOfferMTN baseOfferMtn;
    public BaseOfferSBF baseOfferSbf;
    public BaseOfferSBA baseOfferSba;
    public BasePaySBA basePaySba;
    public BaseOfferYMB baseOfferYmb;
    public BaseFawry baseFawry;
    public BaseTelPay baseTelPay;
    public BaseNetPay baseNetPay;
    public BaseRialTransfer baseRialTransfer;
    public AdenNet adenNet;
    public Yemen4G yemen4g;
    public RadioGroup operatorRadioGroup;
    public RadioButton southRadioButton, northRadioButton;
    public LinearLayout homeLayout, operationLayout, addUserLayout, manageUsersLayout;
    public OperationsAdapter serviceAdapter;
    public RecyclerView serviceRecyclerView;
    public ArrayList<OperationItem> serviceList;
    /**
     * Complete numbers the user typed. It is loaded from activity preferences at the end of
     * onCreate, turned into the autocomplete adapter on each non-empty text change, and written
     * back in onStop. It must be loaded before the first non-empty text change reaches the
     * watcher.
     */
    public Set<String> paymentHistory;
    /**
     * Picks which query the header query button re-runs: 1 BasePayment check, 2 YMB activation
     * SMS, 3 MTN phone check, 4 SBF validation, 7 NetPay send, 8 TelPay send; 0, set by
     * resetScreen, does nothing. openPaymentView sets it only for those flows and leaves it as it
     * was for the other panels.
     */
    public int selectedOperationType = 0;


    /**
     * Runs on every edit of the phone field and matches the first two digits to pick operatorId
     * and tint the header. For example, "77…" sets "1" with the red header and "79…" sets "9".
     * "71…" sets no id but shows the north/south radios, whose clicks later set "3" or "8".
     * Unknown prefixes rewrite the field, which fires the text watcher again and re-enters this
     * method with the shorter text.
     */
    public static void routeByPrefix(MainPaymentActivity activity, String phoneNumber) {
        if (phoneNumber.length() >= 2) {
            switch (phoneNumber.substring(0, 2)) {
                case "10":
                    operatorId = "7";
                    // Prefix "10" sets only the title, from an escaped literal. The header colors
                    // are left as they were, and the matching "10" case in openPaymentView drives
                    // the Yemen4G panel.
                    activity.titleText.setText("\u064a\u0645\u0646 \u0641\u0648\u0631\u062c\u064a");
                    return;
                case "26":
                case "73":
                case "93":
                    operatorId = "2";
                    configureOperatorView(activity,
                            activity.context.getResources().getString(R.string.ac_oper_type2),
                            R.color.GoldenBar, R.color.black);
                    return;
                case "70":
                case "90":
                    operatorId = "4";
                    configureOperatorView(activity,
                            activity.context.getResources().getString(R.string.ac_oper_type4),
                            R.color.poplar, R.color.white);
                    return;
                case "71":
                case "91":
                    // The "71"/"91" case keeps the current operatorId. Services for this prefix
                    // load only after the user picks north or south, and that click sets
                    // operatorId and calls loadOperatorServices itself. Colors are resolved to
                    // ints before this call, unlike configureOperatorView, which takes resource
                    // ids.
                    configureCustomOperatorView(activity,
                            activity.context.getResources().getString(R.string.ac_oper_type3),
                            activity.getResources().getColor(R.color.blue1),
                            activity.getResources().getColor(R.color.white),
                            View.VISIBLE);
                    return;
                case "77":
                case "78":
                case "97":
                    operatorId = "1";
                    configureOperatorView(activity,
                            activity.context.getResources().getString(R.string.ac_oper_type1),
                            R.color.red1_yem11, R.color.white);
                    return;
                case "79":
                    activity.context.getResources().getString(R.string.lyt_aden_net_titel);
                    operatorId = "9";
                    activity.titleText.setText(activity.context.getResources().getString(R.string.lyt_aden_net_text));
                    return;
                default:
                    // No listed prefix matched. A leading "0" marks a landline-style number:
                    // operatorId becomes "5" and the text is kept. Otherwise, text starting with
                    // "7" is cut back to that one digit with the cursor after it, so "74" becomes
                    // "7", and any other start, such as "12", empties the field. Either setText
                    // call fires the watcher again, which lands in the single-digit branch below.
                    if (!phoneNumber.trim().equals("")) {
                        if (phoneNumber.substring(0, 1).equals("0")) {
                            activity.context.getResources().getString(R.string.lyt_tel_and_net_title);
                            operatorId = "5";
                            return;
                        }
                        if (activity.phoneInput.getText().toString().startsWith("7")) {
                            activity.phoneInput.setText(phoneNumber.substring(0, 1));
                            activity.phoneInput.setSelection(1);
                        } else {
                            activity.phoneInput.setText("");
                        }
                    }
                    break;
            }
        } else if (phoneNumber.length() >= 1) {
            // A single digit: reset the header and clear the input unless it is a valid starting digit
            activity.resetHeaderColors();

            // Only 7, 0, 1, 2 and 9 may start a number, matching the first digits of the prefixes
            // handled above. A "5" is cleared at once, while a "9" is kept until the second digit
            // decides.
            String firstDigit = phoneNumber.substring(0, 1);
            boolean isValidStart = firstDigit.equals("7") || firstDigit.equals("0") ||
                    firstDigit.equals("1") || firstDigit.equals("2") || firstDigit.equals("9");

            if (!isValidStart) {
                activity.phoneInput.setText("");
            }
            return;
        }
        // Empty text only restores the header colors; operatorId keeps its last value until the
        // next prefix match.
        activity.resetHeaderColors();
    }

    /**
     * Helper method to configure operator view appearance
     */
    private static void configureOperatorView(MainPaymentActivity activity, String title,
                                              int backgroundColor, int textColor) {
        // backgroundColor and textColor are resource ids here and are resolved through
        // getResources, whereas configureCustomOperatorView expects color ints that are already
        // resolved.
        activity.titleText.setText(title);
        activity.headerView.setBackgroundColor(activity.getResources().getColor(backgroundColor));
        activity.titleText.setTextColor(activity.getResources().getColor(textColor));
    }

    /**
     * Helper method for the operator view that shows the region selector
     */
    private static void configureCustomOperatorView(MainPaymentActivity activity, String title, int backgroundColor, int textColor, int radioGroupVisibility) {
        // radioGroupVisibility is applied to the group and to both region buttons. A VISIBLE call
        // therefore shows the north and south choices, which resetScreen and the short-number path
        // hide again with GONE.
        activity.titleText.setText(title);
        activity.operatorRadioGroup.setVisibility(radioGroupVisibility);
        activity.headerView.setBackgroundColor(backgroundColor);
        activity.titleText.setTextColor(textColor);
        activity.operatorRadioGroup.setVisibility(radioGroupVisibility);
        activity.northRadioButton.setVisibility(radioGroupVisibility);
        activity.southRadioButton.setVisibility(radioGroupVisibility);
    }

    /**
     * Called from a tile click. It hides all panels and then walks nested labeled blocks: break
     * useFawry wires BaseFawry, break useBasePayment wires BasePayment, break useGeneral falls
     * through to GeneralPayment, and break showView jumps to the final setVisibility. The choice
     * depends on the phone prefix, the offer code and, for "71"/"91", the checked region radio.
     * The phone field must hold at least one character, and at least two unless it starts with
     * "0", because substring is taken on it.
     */
    public static void openPaymentView(MainPaymentActivity activity, String selectedOfferCode, String requestType, String serviceAmount, String serviceName) {

        // Every panel is hidden first, so exactly one is visible afterwards. None is visible when
        // a branch returns early, as with an unknown prefix or a "71"/"91" number with no region
        // chosen.
        activity.basePayment.setVisibility(View.GONE);
        activity.generalPayment.setVisibility(View.GONE);
        activity.basePaySba.setVisibility(View.GONE);
        activity.baseOfferMtn.setVisibility(View.GONE);
        activity.baseOfferSbf.setVisibility(View.GONE);
        activity.baseOfferSba.setVisibility(View.GONE);
        activity.baseOfferYmb.setVisibility(View.GONE);
        activity.baseRialTransfer.setVisibility(View.GONE);
        activity.baseTelPay.setVisibility(View.GONE);
        activity.baseNetPay.setVisibility(View.GONE);
        activity.adenNet.setVisibility(View.GONE);
        activity.yemen4g.setVisibility(View.GONE);
        activity.baseFawry.setVisibility(View.GONE);
        String phoneNumber = activity.phoneInput.getText().toString();
        View shownView;
        showView:
        {
            useGeneral:
            {
                // Numbers starting with "0" skip the operator switch entirely. Only offer "11"
                // (BaseTelPay) and offer "12" (BaseNetPay) have their own panels there; any other
                // offer uses GeneralPayment.
                if (!phoneNumber.substring(0, 1).equals("0")) {
                    useBasePayment:
                    {
                        useFawry:
                        switch (phoneNumber.substring(0, 2)) {
                            // Prefix "10": offers "98" and "109" use the Yemen4G panel and every
                            // other offer uses the general one. serviceAmount "2" shows the
                            // horizontal offer list and loads offers, while "1" shows the balance
                            // area, the SMS button and the Aden button row.
                            case "10": {
                                if (!selectedOfferCode.equals("98") && !selectedOfferCode.equals("109")) {
                                    break useGeneral;
                                }
                                Yemen4G yemen4gView = activity.yemen4g;
                                yemen4gView.context = activity.context;
                                // phoneNumber, serviceName and offerCode are static on Yemen4G.
                                // They hold the values from the latest open and are shared by
                                // every Yemen4G instance.
                                Yemen4G.phoneNumber = activity.phoneInput.getText().toString();
                                Yemen4G.serviceName = serviceName;
                                Yemen4G.offerCode = selectedOfferCode;
                                yemen4gView.active = true;
                                yemen4gView.dbHelper = AppGlobals.networkClient;
                                yemen4gView.offerRecyclerView = (RecyclerView) yemen4gView.findViewById(R.id.offer_recycler_view);
                                yemen4gView.offerList = new ArrayList<>();
                                // OffersAdapter.actionListener is a single static slot that each
                                // offer-based branch overwrites, so offer clicks go to the panel
                                // opened most recently.
                                OffersAdapter.actionListener = new Yemen4GOfferCallback(yemen4gView, serviceAmount);
                                yemen4gView.payDefaultCheck = (CheckBox) yemen4gView.findViewById(R.id.chk_pay_def);
                                yemen4gView.payDefaultCheck.setOnClickListener(new NoOpClickListener());
                                yemen4gView.queryCard = (CardView) yemen4gView.findViewById(R.id.query_card);
                                yemen4gView.horizontalLayout = (LinearLayout) yemen4gView.findViewById(R.id.horizontalView);
                                yemen4gView.balanceLayout = (LinearLayout) yemen4gView.findViewById(R.id.balance_lay);
                                yemen4gView.offerPriceText = (TextView) yemen4gView.findViewById(R.id.offer_price);
                                yemen4gView.netBalanceText = (TextView) yemen4gView.findViewById(R.id.net_balance);
                                yemen4gView.callBalanceText = (TextView) yemen4gView.findViewById(R.id.call_balance);
                                yemen4gView.expireDateText = (TextView) yemen4gView.findViewById(R.id.expire_date);
                                yemen4gView.offerNameText = (TextView) yemen4gView.findViewById(R.id.ofr_name);
                                yemen4gView.adenButtons = (LinearLayout) yemen4gView.findViewById(R.id.Aden_btns);
                                yemen4gView.adenButtons.setVisibility(View.GONE);
                                yemen4gView.detailsLayout = (LinearLayout) yemen4gView.findViewById(R.id.details_txt);
                                yemen4gView.namesText = (TextView) yemen4gView.findViewById(R.id.txt_names);
                                yemen4gView.descriptionText = (TextView) yemen4gView.findViewById(R.id.txt_des);
                                yemen4gView.amountInput = (EditText) yemen4gView.findViewById(R.id.amount_txt);
                                yemen4gView.submitButton = (Button) yemen4gView.findViewById(R.id.btn_submit);
                                yemen4gView.smsButton = (Button) yemen4gView.findViewById(R.id.btn_payment_sms);
                                yemen4gView.queryButton = (Button) yemen4gView.findViewById(R.id.BtnQuery4G);
                                yemen4gView.queryButton.setOnClickListener(new Yemen4GNetworkClickListener(yemen4gView, serviceAmount));
                                yemen4gView.submitButton.setOnClickListener(new Yemen4GPayClickListener(yemen4gView, serviceAmount));
                                yemen4gView.smsButton.setOnClickListener(new Yemen4GCheckClickListener(yemen4gView, serviceAmount));
                                if (serviceAmount.equals("2")) {
                                    yemen4gView.horizontalLayout.setVisibility(View.VISIBLE);
                                    yemen4gView.balanceLayout.setVisibility(View.GONE);
                                    yemen4gView.adenButtons.setVisibility(View.GONE);
                                    yemen4gView.loadOffers();
                                } else if (serviceAmount.equals("1")) {
                                    yemen4gView.horizontalLayout.setVisibility(View.GONE);
                                    yemen4gView.balanceLayout.setVisibility(View.VISIBLE);
                                    yemen4gView.smsButton.setVisibility(View.VISIBLE);
                                    yemen4gView.adenButtons.setVisibility(View.VISIBLE);
                                }
                                // The balance query runs only with network access and the
                                // "QueryVal" preference on; with the preference off, the query
                                // card is hidden and queryState is set to "0". Offline, the submit
                                // button is hidden while the SMS button stays as configured above.
                                if (AppGlobals.isNetworkAvailable(yemen4gView.context)) {
                                    AppUtils.queryEnabled = App.prefs.getBoolean("QueryVal");
                                    if (AppUtils.queryEnabled) {
                                        yemen4gView.queryCard.setVisibility(View.VISIBLE);
                                        yemen4gView.queryBalance(serviceAmount);
                                    } else {
                                        yemen4gView.queryCard.setVisibility(View.GONE);
                                        yemen4gView.queryState = "0";
                                    }
                                } else {
                                    yemen4gView.submitButton.setVisibility(View.GONE);
                                }
                                // reset() is called only after every view field above has been
                                // assigned for this open.
                                activity.yemen4g.reset();
                                shownView = activity.yemen4g;
                                break showView;
                            }
                            case "26":
                            case "73":
                            case "93":
                                // MTN-style prefixes. Offers "8" and "81" go to BasePayment, "16"
                                // to the BaseOfferMTN panel with query type 3, "26" and "33" to
                                // BaseFawry, and anything else to GeneralPayment. Each inner case
                                // leaves through a label, so control never falls into the "70"
                                // case below.
                                switch (selectedOfferCode) {
                                    case "8":
                                    case "81":
                                        break useBasePayment;
                                    case "16": {
                                        activity.selectedOperationType = 3;
                                        BaseOfferMTN offerMtn = activity.baseOfferMtn;
                                        offerMtn.context = activity.context;
                                        offerMtn.phoneNumber = activity.phoneInput.getText().toString();
                                        offerMtn.checked = true;
                                        offerMtn.offers = new ArrayList<>();
                                        offerMtn.offersRecycler = (RecyclerView) offerMtn.findViewById(R.id.mtn_Parent_recycler);
                                        offerMtn.balanceLabel = (TextView) offerMtn.findViewById(R.id.lbl_data2);
                                        offerMtn.offerPanel = (LinearLayout) offerMtn.findViewById(R.id.lyt_offers);
                                        offerMtn.defaultCheck = (CheckBox) offerMtn.findViewById(R.id.chk_pay_default);
                                        // The background phone check starts only for a full-length
                                        // number with a balance of at least 10 and a panel not yet
                                        // loaded. For example, balance "1,250" parses to 1250.0
                                        // after the comma is dropped, so it passes. With a lower
                                        // balance, the failure dialog appears only when online;
                                        // offline, nothing is shown.
                                        if (offerMtn.phoneNumber.length() == AppGlobals.getMobileNumberLength()) {
                                            if (Double.parseDouble(AppUtils.balance.replace(",", "")) >= 10.0) {
                                                if (!offerMtn.loaded) {
                                                    // The Handler is created on the calling thread,
                                                    // which is the UI thread for a tile click, so the
                                                    // background runnable has a handler bound to that
                                                    // thread's looper.
                                                    Handler handler = new Handler();
                                                    new Thread(new MtnPhoneCheckRunnable(offerMtn, handler)).start();
                                                }
                                            } else if (AppGlobals.isNetworkAvailable(offerMtn.context)) {
                                                Context mtnContext = offerMtn.context;
                                                String message = mtnContext.getResources().getString(R.string.act_wrong_balance);
                                                aavax.xml.stream.DialogUtils.showMessage(offerMtn.context, R.string.act_fail, message, mtnContext);
                                            }
                                        }
                                        offerMtn.offerGroup = (SegmentedGroup) offerMtn.findViewById(R.id.radio_Group);
                                        offerMtn.prepaidRadio = (RadioButton) offerMtn.findViewById(R.id.rdo_prepid);
                                        offerMtn.prepaidRadio.setOnClickListener(new MtnOption1ClickListener(offerMtn));
                                        // Option "2" is preselected and its offers are loaded
                                        // straight away, whatever the result of the phone check
                                        // above.
                                        offerMtn.selectedOffer = "2";
                                        offerMtn.loadOffers("2");
                                        offerMtn.offerPanel.setVisibility(View.VISIBLE);
                                        offerMtn.postpaidRadio = (RadioButton) offerMtn.findViewById(R.id.rdo_pstpid);
                                        offerMtn.postpaidRadio.setOnClickListener(new MtnOption2ClickListener(offerMtn));
                                        OffersAdapter.actionListener = new MtnOfferListener(offerMtn);
                                        shownView = activity.baseOfferMtn;
                                        break showView;
                                    }
                                    case "26":
                                    case "33":
                                        break useFawry;
                                    default:
                                        break useGeneral;
                                }
                            case "70":
                            case "90":
                                // Prefix "70"/"90": only offer "10" uses BasePayment and all other
                                // offers use GeneralPayment.
                                if (!selectedOfferCode.equals("10")) {
                                    break useGeneral;
                                }
                                break useBasePayment;
                            case "71":
                            case "91":
                                // The region radio decides the offer table. South handles "70"
                                // (BasePaySBA), "71" (BaseOfferSBA) and "80" (BaseFawry). North
                                // handles "9", "36" and "72" (BasePayment), "23" (BaseOfferSBF
                                // with query type 4), and "27" and "34" (BaseFawry). Codes a
                                // region does not list go to GeneralPayment.
                                if (activity.southRadioButton.isChecked()) {
                                    switch (selectedOfferCode) {
                                        case "70": {
                                            BasePaySBA paySba = activity.basePaySba;
                                            paySba.context = activity.context;
                                            paySba.phoneNumber = activity.phoneInput.getText().toString();
                                            paySba.confirmed = true;
                                            BasePaySBA.transId = selectedOfferCode;
                                            paySba.accountChecker = AppGlobals.networkClient;
                                            paySba.parentRecycler = (RecyclerView) paySba.findViewById(R.id.offer_pay_recycler_view);
                                            paySba.items = new ArrayList<>();
                                            paySba.detailsLayout = (LinearLayout) paySba.findViewById(R.id.Online);
                                            paySba.offersLayout = (LinearLayout) paySba.findViewById(R.id.table_layout);
                                            paySba.offersLayout.setVisibility(View.VISIBLE);
                                            paySba.actionButton = (Button) paySba.findViewById(R.id.Btnquery);
                                            // transId was just set to the selected code, which
                                            // this case only ever receives as "70". The query
                                            // button and the online details are therefore hidden
                                            // on every open of this panel.
                                            if (BasePaySBA.transId.equals("70")) {
                                                paySba.actionButton.setVisibility(View.GONE);
                                                paySba.detailsLayout.setVisibility(View.GONE);
                                            }
                                            OffersAdapter.actionListener = new PaySbaOfferListener(paySba);
                                            paySba.defaultPayCheck = (CheckBox) paySba.findViewById(R.id.chk_pay_default);
                                            paySba.defaultPayCheck.setOnClickListener(new NoOpClickListener());
                                            // The checks run only for a 9-character number and a
                                            // balance of at least 10. A number starting with
                                            // "7786" gets a warning. A number starting with "7"
                                            // that is not one of the four listed repeated-digit
                                            // numbers passes, but items load only for "71…", using
                                            // the list SQL with "****" replaced by "70". For
                                            // example, "711234567" loads, "771234567" passes with
                                            // no load, and "811234567" gets the wrong-phone
                                            // warning.
                                            if (paySba.phoneNumber.length() == 9) {
                                                if (Double.parseDouble(AppUtils.balance.replace(",", "")) >= 10.0) {
                                                    String number = paySba.phoneNumber;
                                                    if (!number.isEmpty() && !number.trim().equals("") && number.length() == 9) {
                                                        if (number.substring(0, 4).equals("7786")) {
                                                            Context sbaContext = paySba.context;
                                                            String message = sbaContext.getResources().getString(R.string.act_charging_number_alert);
                                                            aavax.xml.stream.DialogUtils.showMessage(paySba.context, R.string.act_warning, message, sbaContext);
                                                        } else if (number.substring(0, 1).equals("7")
                                                                && !number.equals("777777777")
                                                                && !number.equals("733333333")
                                                                && !number.equals("711111111")
                                                                && !number.equals("700000000")) {
                                                            if (number.substring(0, 2).equals("71")) {
                                                                paySba.offersLayout.setVisibility(View.VISIBLE);
                                                                DatabaseHelper helper = AppGlobals.networkClient;
                                                                String sql = paySba.context.getResources()
                                                                        .getString(R.string.sql_get_list_code)
                                                                        .replace("****", "70");
                                                                new ItemLoaderThread(paySba, helper, sql).start();
                                                            }
                                                        } else {
                                                            Context sbaContext = paySba.context;
                                                            String message = sbaContext.getResources().getString(R.string.act_wrong_phone);
                                                            aavax.xml.stream.DialogUtils.showMessage(paySba.context, R.string.act_warning, message, sbaContext);
                                                        }
                                                    } else {
                                                        Context sbaContext = paySba.context;
                                                        String message = sbaContext.getResources().getString(R.string.act_wrong_phone);
                                                        aavax.xml.stream.DialogUtils.showMessage(paySba.context, R.string.act_warning, message, sbaContext);
                                                    }
                                                } else {
                                                    Context sbaContext = paySba.context;
                                                    String message = sbaContext.getResources().getString(R.string.act_wrong_balance);
                                                    aavax.xml.stream.DialogUtils.showMessage(paySba.context, R.string.act_fail, message, sbaContext);
                                                }
                                            }
                                            shownView = activity.basePaySba;
                                            break showView;
                                        }
                                        case "71":
                                            activity.baseOfferSba.init(activity.phoneInput.getText().toString(), serviceName, activity.context);
                                            shownView = activity.baseOfferSba;
                                            break showView;
                                        case "80":
                                            break useFawry;
                                        default:
                                            break useGeneral;
                                    }
                                }
                                // When the south radio is checked, the switch above always leaves
                                // through a label. This north check therefore runs only while
                                // south is unchecked.
                                if (activity.northRadioButton.isChecked()) {
                                    switch (selectedOfferCode) {
                                        case "9":
                                        case "36":
                                        case "72":
                                            break useBasePayment;
                                        case "23":
                                            activity.selectedOperationType = 4;
                                            activity.baseOfferSbf.initViews(activity.phoneInput.getText().toString(), activity.context);
                                            shownView = activity.baseOfferSbf;
                                            break showView;
                                        case "27":
                                        case "34":
                                            break useFawry;
                                        default:
                                            break useGeneral;
                                    }
                                }
                                // With no region chosen, the method returns before the final
                                // setVisibility and leaves every panel hidden.
                                return;
                            case "77":
                            case "78":
                            case "97":
                                // YMB-style prefixes. Offer "5" goes to BasePayment with query
                                // type 1, "7" to the BaseOfferYMB panel with query type 2, "32" to
                                // BaseFawry, "38" to BaseRialTransfer, and anything else to
                                // GeneralPayment.
                                switch (selectedOfferCode) {
                                    case "5":
                                        activity.selectedOperationType = 1;
                                        break useBasePayment;
                                    case "7": {
                                        activity.selectedOperationType = 2;
                                        BaseOfferYMB offerYmb = activity.baseOfferYmb;
                                        offerYmb.context = activity.context;
                                        offerYmb.subscrbedNumber = activity.phoneInput.getText().toString();
                                        offerYmb.loadedFlag = true;
                                        offerYmb.dbHelper = AppGlobals.networkClient;
                                        offerYmb.offerSections = new ArrayList<>();
                                        offerYmb.offerList = (RecyclerView) offerYmb.findViewById(R.id.ym_recyclerview);
                                        offerYmb.amount = (TextView) offerYmb.findViewById(R.id.lbl_data2);
                                        offerYmb.description = (TextView) offerYmb.findViewById(R.id.lbl_data3);
                                        TextView title2Text = (TextView) offerYmb.findViewById(R.id.lbl_title2);
                                        offerYmb.details = (TextView) offerYmb.findViewById(R.id.lbl_datam);
                                        TextView titleMText = (TextView) offerYmb.findViewById(R.id.lbl_titlem);
                                        offerYmb.onlineLayout = (LinearLayout) offerYmb.findViewById(R.id.Online);
                                        offerYmb.offlineLayout = (LinearLayout) offerYmb.findViewById(R.id.offline);
                                        offerYmb.queryButton = (Button) offerYmb.findViewById(R.id.Btn_query);
                                        offerYmb.g1xLayout = (LinearLayout) offerYmb.findViewById(R.id.g1x);
                                        offerYmb.loanButton = (Button) offerYmb.findViewById(R.id.btn_checkloan);
                                        offerYmb.bundleTypeOneRadio = (RadioButton) offerYmb.findViewById(R.id.rdo3g);
                                        offerYmb.bundleTypeTwoRadio = (RadioButton) offerYmb.findViewById(R.id.rdo1x);
                                        offerYmb.prepaidRadio = (RadioButton) offerYmb.findViewById(R.id.rdo_prepid);
                                        offerYmb.postpaidRadio = (RadioButton) offerYmb.findViewById(R.id.rdo_pstpid);
                                        offerYmb.optionsLayout = (LinearLayout) offerYmb.findViewById(R.id.lyt_line_type);
                                        offerYmb.ruimNumberRadio = (RadioButton) offerYmb.findViewById(R.id.rdo_ruim_num);
                                        offerYmb.programNumberRadio = (RadioButton) offerYmb.findViewById(R.id.rdo_prog_num);
                                        offerYmb.checkLoan = (CheckBox) offerYmb.findViewById(R.id.rdo_data_num);
                                        offerYmb.checkDefault = (CheckBox) offerYmb.findViewById(R.id.chk_pay_default);
                                        // Many radios and buttons get listeners carrying a numeric
                                        // argument (0 or 1, or 6 for the postpaid radio). The same
                                        // listener class can then serve two controls, such as
                                        // OfferYmbClick on the first bundle radio and on the
                                        // program-number radio.
                                        offerYmb.checkDefault.setOnClickListener(new OfferClickListener());
                                        offerYmb.loanButton.setOnClickListener(new OfferClickListener());
                                        offerYmb.bundleTypeOneRadio.setOnClickListener(new OfferYmbClick(offerYmb, 0));
                                        offerYmb.bundleTypeTwoRadio.setOnClickListener(new YmbTabClickListener(offerYmb));
                                        offerYmb.prepaidRadio.setVisibility(View.GONE);
                                        offerYmb.postpaidRadio.setVisibility(View.GONE);
                                        offerYmb.prepaidRadio.setOnClickListener(new OfferYmbOptionClick(offerYmb, 0));
                                        offerYmb.postpaidRadio.setOnClickListener(new ClickActionListener(6, offerYmb));
                                        offerYmb.ruimNumberRadio.setOnClickListener(new YmbOptionClickListener(offerYmb));
                                        offerYmb.programNumberRadio.setOnClickListener(new OfferYmbClick(offerYmb, 1));
                                        offerYmb.checkLoan.setOnCheckedChangeListener(new YmbCheckedListener(offerYmb));
                                        AppUtils.queryEnabled = App.prefs.getBoolean("QueryVal");
                                        offerYmb.queryButton.setOnClickListener(new OfferYmbOptionClick(offerYmb, 1));
                                        // The panel's buttons start disabled. The prepaid and
                                        // postpaid radios stay hidden unless the online setup
                                        // below makes them visible.
                                        offerYmb.setButtonsEnabled(false);
                                        // loanFee is static and is read from the
                                        // "PrepaidLoanAmount" setting, with "122" when the setting
                                        // is absent. A stored value that is not numeric makes
                                        // parseDouble throw out of this method before any panel is
                                        // shown.
                                        BaseOfferYMB.loanFee = Double.parseDouble(offerYmb.dbHelper.getSettingOrDefault("PrepaidLoanAmount", "122"));
                                        // ymbSetup labels this if statement, and break ymbSetup
                                        // skips the offline defaults at its end. Traces: with
                                        // balance ≥ 10, online and QueryVal on, the prepaid setup
                                        // runs and the activation SMS is sent. Balance ≥ 10 online
                                        // with QueryVal off, or balance ≥ 10 offline, ends in the
                                        // offline defaults. Balance < 10 online shows only the
                                        // failure dialog, and balance < 10 offline takes the
                                        // offline defaults. "97" numbers qualify at 10 characters.
                                        ymbSetup:
                                        if (offerYmb.subscrbedNumber.length() == AppGlobals.getMobileNumberLength()
                                                || offerYmb.subscrbedNumber.startsWith("97") && offerYmb.subscrbedNumber.length() == 10) {
                                            double balance = Double.parseDouble(AppUtils.balance.replace(",", ""));
                                            boolean online = AppGlobals.isNetworkAvailable(offerYmb.context);
                                            if (balance >= 10.0) {
                                                if (online) {
                                                    offerYmb.offlineLayout.setVisibility(View.VISIBLE);
                                                    offerYmb.mobileType = "2";
                                                    offerYmb.requestFlag = "1";
                                                    offerYmb.ruimNumberRadio.setChecked(true);
                                                    offerYmb.prepaidRadio.setChecked(true);
                                                    offerYmb.prepaidRadio.setVisibility(View.VISIBLE);
                                                    offerYmb.postpaidRadio.setVisibility(View.VISIBLE);
                                                    offerYmb.smsSent = false;
                                                    offerYmb.pendingQuery = Boolean.FALSE;
                                                    offerYmb.selectedTypeValue = "1";
                                                    if (AppUtils.queryEnabled) {
                                                        offerYmb.sendActivationSms();
                                                        break ymbSetup;
                                                    }
                                                }
                                            } else if (online) {
                                                Context ymbContext = offerYmb.context;
                                                String message = ymbContext.getResources().getString(R.string.act_wrong_balance);
                                                aavax.xml.stream.DialogUtils.showMessage(offerYmb.context, R.string.act_fail, message, ymbContext);
                                                break ymbSetup;
                                            }
                                            offerYmb.onlineLayout.setVisibility(View.GONE);
                                            offerYmb.offlineLayout.setVisibility(View.VISIBLE);
                                            offerYmb.g1xLayout.setVisibility(View.GONE);
                                            offerYmb.loanButton.setVisibility(View.GONE);
                                            offerYmb.selectedTypeValue = "1";
                                        }
                                        // repeatFlag is looked up for the number on every path
                                        // through the setup, including when the low-balance dialog
                                        // was shown or the number had the wrong length.
                                        offerYmb.repeatFlag = AppGlobals.networkClient.lookup(offerYmb.subscrbedNumber);
                                        OffersAdapter.actionListener = new YmbOfferListener(offerYmb);
                                        shownView = activity.baseOfferYmb;
                                        break showView;
                                    }
                                    case "32":
                                        break useFawry;
                                    case "38": {
                                        // Rial transfer starts with the first radio checked and
                                        // option "13". Both radios, the transfer button and the
                                        // SMS button get listeners, and the amount watcher is
                                        // attached before the amount field takes focus.
                                        BaseRialTransfer rialTransfer = activity.baseRialTransfer;
                                        rialTransfer.context = activity.context;
                                        rialTransfer.phoneNumber = activity.phoneInput.getText().toString();
                                        rialTransfer.hasPendingRequest = true;
                                        rialTransfer.helper = AppGlobals.networkClient;
                                        rialTransfer.amountInput = (EditText) rialTransfer.findViewById(R.id.txt_amount);
                                        rialTransfer.label = (TextView) rialTransfer.findViewById(R.id.lbl_amounttext);
                                        rialTransfer.acceptButton = (Button) rialTransfer.findViewById(R.id.btn_transfer);
                                        rialTransfer.cancelButton = (Button) rialTransfer.findViewById(R.id.btn_payment_sms);
                                        rialTransfer.acceptButton.setOnClickListener(new RialTransferClickListener2(rialTransfer));
                                        rialTransfer.cancelButton.setOnClickListener(new RialTransferSmsListener(rialTransfer));
                                        rialTransfer.radioOne = (RadioButton) rialTransfer.findViewById(R.id.rdo_ymb_num);
                                        rialTransfer.radioOne.setChecked(true);
                                        rialTransfer.selectedOption = "13";
                                        rialTransfer.radioOne.setOnClickListener(new RialTransferYmbClick(rialTransfer));
                                        rialTransfer.radioTwo = (RadioButton) rialTransfer.findViewById(R.id.rdo_rial_num);
                                        rialTransfer.radioTwo.setOnClickListener(new RialTransferClickListener(rialTransfer));
                                        rialTransfer.amountInput.addTextChangedListener(new RialTransferAmountWatcher(rialTransfer));
                                        rialTransfer.setButtonsEnabled(true);
                                        // The note text uses the "a1.ttf" font at size 20, applied
                                        // through AppUtils.setFont with the panel's context.
                                        AppUtils.setFont(rialTransfer.context,
                                                (TextView) rialTransfer.findViewById(R.id.txt_note),
                                                "a1.ttf", 20.0F);
                                        rialTransfer.amountInput.requestFocus();
                                        shownView = activity.baseRialTransfer;
                                        break showView;
                                    }
                                    default:
                                        break useGeneral;
                                }
                            // Prefix "79": only offer "73" opens AdenNet, and any other offer uses
                            // GeneralPayment. The 4G query button is hidden and the offer row
                            // shown. The panel's controls start disabled, and resetScreen
                            // re-enables them when the panel was active.
                            case "79": {
                                if (!selectedOfferCode.equals("73")) {
                                    break useGeneral;
                                }
                                AdenNet adenNetView = activity.adenNet;
                                adenNetView.context = activity.context;
                                AdenNet.phoneNumber = activity.phoneInput.getText().toString();
                                AdenNet.titleText = activity.context.getResources().getString(R.string.lyt_aden_net_text);
                                adenNetView.active = true;
                                adenNetView.dbHelper = AppGlobals.networkClient;
                                adenNetView.offerRecyclerView = (RecyclerView) adenNetView.findViewById(R.id.offer_recycler_view);
                                adenNetView.offerList = new ArrayList<>();
                                ((LinearLayout) adenNetView.findViewById(R.id.horizontalView)).setVisibility(View.VISIBLE);
                                ((Button) adenNetView.findViewById(R.id.BtnQuery4G)).setVisibility(View.GONE);
                                adenNetView.adenButtons = (LinearLayout) adenNetView.findViewById(R.id.Aden_btns);
                                LinearLayout detailsLayout = (LinearLayout) adenNetView.findViewById(R.id.details_txt);
                                NavigationUtil.setup(adenNetView.context);
                                adenNetView.namesText = (TextView) adenNetView.findViewById(R.id.txt_names);
                                adenNetView.descriptionText = (TextView) adenNetView.findViewById(R.id.txt_des);
                                adenNetView.adenButtons.setVisibility(View.GONE);
                                adenNetView.payDefaultCheck = (CheckBox) adenNetView.findViewById(R.id.chk_pay_def);
                                adenNetView.payDefaultCheck.setOnClickListener(new NoOpClickListener());
                                adenNetView.smsButton = (Button) adenNetView.findViewById(R.id.btn_payment_sms);
                                adenNetView.smsButton.setOnClickListener(new AdenNetSubmitClickListener(adenNetView));
                                adenNetView.submitButton = (Button) adenNetView.findViewById(R.id.btn_submit);
                                adenNetView.submitButton.setText(adenNetView.context.getResources().getString(R.string.sim_submit));
                                // The submit button is relabelled with sim_submit and runs a price
                                // check. The SMS button submits, and it stays visible even
                                // offline, when only the submit button is hidden.
                                adenNetView.submitButton.setOnClickListener(new CheckPriceClickListener(adenNetView));
                                OffersAdapter.actionListener = new AdenNetOfferListener(adenNetView);
                                if (!AppGlobals.isNetworkAvailable(adenNetView.context)) {
                                    adenNetView.submitButton.setVisibility(View.GONE);
                                }
                                adenNetView.smsButton.setVisibility(View.VISIBLE);
                                activity.adenNet.setControlsEnabled(false);
                                shownView = activity.adenNet;
                                break showView;
                            }
                            // Any other two-digit prefix returns with every panel hidden.
                            default:
                                return;
                        }
                        // Reached only through break useFawry, from the "26"/"73"/"93", "71"/"91"
                        // and "77"/"78"/"97" cases. regionIndex is copied in, so a "71"/"91"
                        // number carries the radio choice: 1 for north, 2 for south.
                        BaseFawry fawry = activity.baseFawry;
                        fawry.context = activity.context;
                        fawry.phoneNumber = activity.phoneInput.getText().toString();
                        fawry.regionIndex = MainPaymentActivity.regionIndex;
                        fawry.active = true;
                        fawry.dbHelper = AppGlobals.networkClient;
                        fawry.amountText = (TextView) fawry.findViewById(R.id.lbl_amounttext);
                        ((Button) fawry.findViewById(R.id.btn_clear)).setOnClickListener(new FawryClearClickListener(fawry));
                        fawry.payButton = (Button) fawry.findViewById(R.id.btn_payment);
                        fawry.payButton.setOnClickListener(new FawryPayClickListener(fawry));
                        fawry.smsButton = (Button) fawry.findViewById(R.id.btn_payment_sms);
                        fawry.smsButton.setOnClickListener(new FawryTransferListener(fawry));
                        // The pay button depends on network access, while the SMS transfer button
                        // is always enabled, so an offline user still has a way to submit.
                        if (AppGlobals.isNetworkAvailable(fawry.context)) {
                            fawry.payButton.setVisibility(View.VISIBLE);
                        } else {
                            fawry.payButton.setVisibility(View.GONE);
                        }
                        fawry.smsButton.setEnabled(true);
                        // The operator setup runs on a background thread only for a full-length
                        // mobile number, with a Handler bound to the UI thread as in the MTN
                        // branch.
                        if (fawry.phoneNumber.length() == AppGlobals.getMobileNumberLength()) {
                            Handler handler = new Handler();
                            new Thread(new OperatorSetupRunnable(fawry, handler)).start();
                        }
                        fawry.currency = "JD";
                        fawry.payDefaultCheck = (CheckBox) fawry.findViewById(R.id.chk_pay_default);
                        fawry.payDefaultCheck.setOnClickListener(new NoOpClickListener());
                        fawry.amountInput = (EditText) fawry.findViewById(R.id.txt_amount);
                        // The watcher is attached before the amount is cleared and tagged "0", so
                        // clearing the field passes through the watcher once.
                        // enableControls(false) then leaves the panel's controls disabled.
                        fawry.amountInput.addTextChangedListener(new AmountTextWatcher2(fawry));
                        fawry.amountInput.setText("");
                        fawry.amountInput.setTag("0");
                        fawry.enableControls(false);
                        shownView = activity.baseFawry;
                        break showView;
                    }
                    // BasePayment flow, reached by break useBasePayment. The offer code goes into
                    // the static BasePayment.offerCode, and the offer callback receives
                    // requestType and serviceAmount for its later requests.
                    BasePayment payment = activity.basePayment;
                    payment.context = activity.context;
                    payment.phoneNumber = activity.phoneInput.getText().toString();
                    payment.serviceName = serviceName;
                    payment.checkDone = true;
                    BasePayment.offerCode = selectedOfferCode;
                    payment.prefs = AppGlobals.networkClient;
                    payment.resultList = (RecyclerView) payment.findViewById(R.id.offer_pay_recycler_view);
                    payment.items = new ArrayList<>();
                    OffersAdapter.actionListener = new BasePaymentOfferCallback(payment, requestType, serviceAmount);
                    payment.balanceText = (TextView) payment.findViewById(R.id.lbl_data2);
                    payment.dueAmountText = (TextView) payment.findViewById(R.id.lbl_data3);
                    payment.previousBalanceText = (TextView) payment.findViewById(R.id.lbl_title2);
                    payment.provideResultMessage = (TextView) payment.findViewById(R.id.lbl_datam);
                    payment.onlineLayout = (LinearLayout) payment.findViewById(R.id.Online);
                    payment.amountLayout = (LinearLayout) payment.findViewById(R.id.lnr_amount);
                    payment.tableLayout = (LinearLayout) payment.findViewById(R.id.table_layout);
                    payment.threeBoxLayout = (LinearLayout) payment.findViewById(R.id.three_box);
                    payment.onlineLayout.setVisibility(View.GONE);
                    payment.priceInput = (EditText) payment.findViewById(R.id.txt_netamount);
                    payment.amountInput = (EditText) payment.findViewById(R.id.txt_amt);
                    payment.codeInput = (EditText) payment.findViewById(R.id.txt_netedit);
                    payment.netInputLayout = (TextInputLayout) payment.findViewById(R.id.h_net);
                    payment.queryButton = (Button) payment.findViewById(R.id.Btnquery);
                    // All three inputs are cleared because the same panel object, found once in
                    // onCreate, is reused on every open and would otherwise keep its earlier text.
                    payment.priceInput.getText().clear();
                    payment.amountInput.getText().clear();
                    payment.codeInput.getText().clear();
                    // serviceAmount comes from the clicked tile. "1" shows the free-amount boxes
                    // and hides the table, while "2" shows the table of fixed items and hides the
                    // boxes.
                    if (serviceAmount.equals("1")) {
                        payment.amountLayout.setVisibility(View.VISIBLE);
                        payment.threeBoxLayout.setVisibility(View.VISIBLE);
                        payment.tableLayout.setVisibility(View.GONE);
                    } else if (serviceAmount.equals("2")) {
                        payment.amountLayout.setVisibility(View.GONE);
                        payment.threeBoxLayout.setVisibility(View.GONE);
                        payment.tableLayout.setVisibility(View.VISIBLE);
                        // checkDone false in table mode also keeps resetScreen from calling
                        // clearForm on this panel, and the query-button handler sets it false
                        // again before re-checking.
                        payment.checkDone = false;
                    }
                    ((TextInputLayout) payment.findViewById(R.id.h1))
                            .setHint(BasePayment.offerCode.equals("36") ? "\u0627\u0644\u062a\u0643\u0644\u0641\u0629"
                                    : !selectedOfferCode.equals("81") && !selectedOfferCode.equals("72")
                                    ? "\u0635\u0627\u0641\u064a \u0627\u0644\u0631\u0635\u064a\u062f"
                                    : "\u0639\u062f\u062f \u0627\u0644\u0648\u062d\u062f\u0627\u062a");
                    // The h1 hint set just above takes one of three escaped texts: the first when
                    // offerCode is "36", the third for offers "81" and "72", and the second
                    // otherwise.
                    payment.amountInput.setFocusable(true);
                    payment.defaultCheck = (CheckBox) payment.findViewById(R.id.chk_pay_default);
                    payment.defaultCheck.setOnClickListener(new PaymentClearClickListener(payment));
                    payment.queryButton.setOnClickListener(new PayClickListener(payment, serviceAmount));
                    payment.confirmButton = (Button) payment.findViewById(R.id.btn_payment_sms);
                    payment.confirmButton.setEnabled(true);
                    payment.confirmButton.setOnClickListener(new PayButtonClickListener(payment, requestType, serviceAmount));
                    payment.payButton = (Button) payment.findViewById(R.id.btn_payment);
                    payment.payButton.setOnClickListener(new PaymentSubmitListener(payment, requestType, serviceAmount));
                    // Status checks run only for a full-length number or a 10-character "97"
                    // number. With balance ≥ 10: online with QueryVal on shows the online area and
                    // calls startCheck; online with QueryVal off shows only the pay button;
                    // offline loads the local list in table mode and shows only the confirm
                    // button. Below 10, the failure dialog appears whatever the network state.
                    if (payment.phoneNumber.length() == AppGlobals.getMobileNumberLength()
                            || payment.phoneNumber.startsWith("97") && payment.phoneNumber.length() == 10) {
                        double balance = Double.parseDouble(AppUtils.balance.replace(",", ""));
                        Context paymentContext = payment.context;
                        if (balance >= 10.0) {
                            if (AppGlobals.isNetworkAvailable(paymentContext)) {
                                AppUtils.queryEnabled = App.prefs.getBoolean("QueryVal");
                                if (AppUtils.queryEnabled) {
                                    payment.onlineLayout.setVisibility(View.VISIBLE);
                                    payment.startCheck(BasePayment.offerCode, serviceAmount);
                                } else {
                                    payment.payButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (serviceAmount.equals("2")) {
                                    payment.loadList(BasePayment.offerCode);
                                }
                                payment.payButton.setVisibility(View.GONE);
                                payment.queryButton.setVisibility(View.GONE);
                                payment.confirmButton.setVisibility(View.VISIBLE);
                                payment.onlineLayout.setVisibility(View.GONE);
                            }
                        } else {
                            String message = paymentContext.getResources().getString(R.string.act_wrong_balance);
                            aavax.xml.stream.DialogUtils.showMessage(payment.context, R.string.act_fail, message, paymentContext);
                        }
                    }
                    // Watchers are chosen by prefix. "73"/"26"/"93" hide the code field and, for
                    // offer "81", price from MTNSellPriceOpenUnits. "71"/"91" hide it and use
                    // SabaFoneSellPrice for "72" or the PaymentAmountWatcher pair for "36". "77",
                    // the getYmNum prefix and "97" show the code field only for serviceAmount "1"
                    // with offer "5". Watchers are stored on the panel fields rather than added to
                    // the inputs here.
                    if (!payment.phoneNumber.substring(0, 2).equals("77")
                            && !payment.phoneNumber.substring(0, 2).equals(AppGlobals.getYmNum())
                            && !payment.phoneNumber.startsWith("97")) {
                        if (!payment.phoneNumber.substring(0, 2).equals("71") && !payment.phoneNumber.startsWith("91")) {
                            if (payment.phoneNumber.substring(0, 2).equals("73") || payment.phoneNumber.startsWith("26")
                                    || payment.phoneNumber.startsWith("93")) {
                                payment.codeInput.setVisibility(View.GONE);
                                payment.netInputLayout.setVisibility(View.GONE);
                                if (BasePayment.offerCode.equals("81")) {
                                    // The price stays a string, taken from the setting or "1.195"
                                    // when the setting is absent, and is handed as text to
                                    // PaymentAmountWatcher3.
                                    String price = payment.prefs.getSettingOrDefault("MTNSellPriceOpenUnits", "1.195");
                                    payment.amountWatcher = new PaymentAmountWatcher3(payment, price);
                                    payment.netAmountWatcher = new ReverseRateWatcher(payment);
                                    payment.amountInput.setOnTouchListener(new PaymentTouchListener(payment));
                                    payment.priceInput.setOnTouchListener(new PriceInputTouchListener(payment));
                                }
                            }
                        } else {
                            payment.codeInput.setVisibility(View.GONE);
                            payment.netInputLayout.setVisibility(View.GONE);
                            // Offer "72" clears both inputs again and takes its price from
                            // SabaFoneSellPrice, "12" when absent, before creating the amount and
                            // payable watchers.
                            if (BasePayment.offerCode.equals("72")) {
                                payment.amountInput.getText().clear();
                                payment.priceInput.getText().clear();
                                String price = payment.prefs.getSettingOrDefault("SabaFoneSellPrice", "12");
                                payment.amountWatcher = new app.payment.handlers.AmountTextWatcher(payment, price);
                                payment.netAmountWatcher = new PayableTextWatcher(payment);
                                payment.amountInput.setOnTouchListener(new PaymentTouchListener(payment));
                                payment.priceInput.setOnTouchListener(new PriceInputTouchListener(payment));
                            }
                            if (BasePayment.offerCode.equals("36")) {
                                payment.amountWatcher = new PaymentAmountWatcher(payment);
                                payment.netAmountWatcher = new PaymentAmountWatcher2(payment);
                                payment.amountInput.setOnTouchListener(new PaymentFocusTouchListener(payment));
                                payment.priceInput.setOnTouchListener(new PaymentBlurTouchListener(payment));
                            }
                        }
                    } else if (serviceAmount.equals("1") && BasePayment.offerCode.equals("5")) {
                        payment.codeInput.setVisibility(View.VISIBLE);
                        payment.netInputLayout.setVisibility(View.VISIBLE);
                        // The shared static WatcherState.paymentUpdating flag is cleared before
                        // the three new watchers are created, so they start from a known value.
                        WatcherState.paymentUpdating = false;
                        DatabaseHelper helper = payment.prefs;
                        // database is a field on the shared helper; it is replaced with a readable
                        // handle before the raw query below uses it.
                        helper.database = helper.getReadableDatabase();
                        String sql = "SELECT * FROM SysParams WHERE upper(OID)='" + "TaxFactor".toUpperCase()
                                + "' AND parameterType='SERVICEMINIMUMS'";
                        // This default is used when SysParams has no TaxFactor row of type
                        // SERVICEMINIMUMS. If the query throws SQLException, taxFactor stays null
                        // and payment.pendingText is set to null.
                        String factor = "1.195";
                        String taxFactor = null;
                        try {
                            Cursor cursor = helper.database.rawQuery(sql, null);
                            if (cursor != null) {
                                if (cursor.moveToNext()) {
                                    // Only the first matching row is read, and its ParameterValue
                                    // becomes the factor stored in pendingText.
                                    factor = cursor.getString(cursor.getColumnIndex("ParameterValue"));
                                }
                                cursor.close();
                            }
                            taxFactor = factor;
                        } catch (SQLException sqle) {
                        }
                        payment.pendingText = taxFactor;
                        // Three watchers, one per input, each get the selected offer code; holder
                        // takes the third one. The matching touch listeners are set on the amount,
                        // price and code inputs just after.
                        payment.amountWatcher = new AmountWatcher(payment, selectedOfferCode);
                        payment.netAmountWatcher = new CountWatcher(payment, selectedOfferCode);
                        payment.holder = new PriceWatcher(payment, selectedOfferCode);
                        payment.amountInput.setOnTouchListener(new FocusZTouchListener(payment));
                        payment.priceInput.setOnTouchListener(new FocusYTouchListener(payment));
                        payment.codeInput.setOnTouchListener(new FocusATouchListener(payment));
                    }
                    shownView = activity.basePayment;
                    break showView;
                }
                // Landline numbers (leading "0"): offer "11" opens BaseTelPay with query type 8
                // and pendingText "4".
                if (selectedOfferCode.equals("11")) {
                    activity.selectedOperationType = 8;
                    BaseTelPay telPay = activity.baseTelPay;
                    telPay.pendingText = "4";
                    telPay.context = activity.context;
                    telPay.phoneNumber = activity.phoneInput.getText().toString();
                    telPay.pendingFlag = true;
                    BaseTelPay.transId = selectedOfferCode;
                    telPay.detailTextOne = (TextView) telPay.findViewById(R.id.lbl_data1);
                    telPay.detailTextTwo = (TextView) telPay.findViewById(R.id.lbl_data2);
                    telPay.detailTextThree = (TextView) telPay.findViewById(R.id.lbl_data3);
                    telPay.containerLayout = (LinearLayout) telPay.findViewById(R.id.Online);
                    telPay.cancelButton = (Button) telPay.findViewById(R.id.BtnQuery);
                    telPay.defaultCheckBox = (CheckBox) telPay.findViewById(R.id.chk_pay_default);
                    telPay.defaultCheckBox.setOnClickListener(new TelPayTypeClickListener(telPay));
                    telPay.balanceText = (TextView) telPay.findViewById(R.id.lbl_title1);
                    telPay.phoneText = (TextView) telPay.findViewById(R.id.lbl_title2);
                    telPay.titleText = (TextView) telPay.findViewById(R.id.lbl_title3);
                    telPay.hintText = (TextView) telPay.findViewById(R.id.lbl_amounttext);
                    telPay.amountInput = (EditText) telPay.findViewById(R.id.txt_amount);
                    telPay.cancelButton.setOnClickListener(new TelPayClickListener(telPay));
                    telPay.confirmButton = (Button) telPay.findViewById(R.id.btn_payment);
                    telPay.confirmButton.setOnClickListener(new TelPayConfirmListener(telPay));
                    telPay.submitButton = (Button) telPay.findViewById(R.id.btn_payment_sms);
                    telPay.submitButton.setOnClickListener(new TelPayCollectListener(telPay));
                    // Queries run for an 8-character number or a 7-character one starting with
                    // "9". Online with QueryVal on, the send starts at once. With QueryVal off,
                    // requestSent stays false and both buttons show. Offline, requestSent is false
                    // and the confirm button is hidden, so only submit remains.
                    boolean shortNumber = telPay.phoneNumber.toString().subSequence(0, 1).equals("9")
                            && telPay.phoneNumber.toString().length() == 7;
                    if (telPay.phoneNumber.toString().length() == 8 || shortNumber) {
                        if (AppGlobals.isNetworkAvailable(telPay.context)) {
                            AppUtils.queryEnabled = App.prefs.getBoolean("QueryVal");
                            if (AppUtils.queryEnabled) {
                                telPay.confirmButton.setVisibility(View.VISIBLE);
                                telPay.containerLayout.setVisibility(View.VISIBLE);
                                telPay.startSendThread();
                            } else {
                                telPay.requestSent = false;
                                telPay.confirmButton.setVisibility(View.VISIBLE);
                                telPay.submitButton.setVisibility(View.VISIBLE);
                                telPay.containerLayout.setVisibility(View.GONE);
                            }
                        } else {
                            telPay.requestSent = false;
                            telPay.confirmButton.setVisibility(View.GONE);
                            telPay.submitButton.setVisibility(View.VISIBLE);
                            telPay.containerLayout.setVisibility(View.GONE);
                        }
                    }
                    String pending = telPay.pendingText;
                    telPay.pendingText = pending != null ? pending : "";
                    telPay.operatorCode = "001";
                    // Zero weight and zero width collapse the phone title and the second detail,
                    // so they take no room in their row before being made invisible.
                    LinearLayout.LayoutParams title2Params = (LinearLayout.LayoutParams) telPay.phoneText.getLayoutParams();
                    title2Params.weight = 0.0F;
                    title2Params.width = 0;
                    telPay.phoneText.setLayoutParams(title2Params);
                    telPay.phoneText.setVisibility(View.INVISIBLE);
                    LinearLayout.LayoutParams data2Params = (LinearLayout.LayoutParams) telPay.detailTextTwo.getLayoutParams();
                    data2Params.weight = 0.0F;
                    data2Params.width = 0;
                    telPay.detailTextTwo.setLayoutParams(data2Params);
                    telPay.detailTextTwo.setVisibility(View.INVISIBLE);
                    WatcherState.telPayUpdating = false;
                    // The shared WatcherState.telPayUpdating flag is cleared just before the
                    // amount watcher is attached, and the clear that follows passes through that
                    // watcher.
                    telPay.amountInput.addTextChangedListener(new TelPayAmountWatcher(telPay));
                    telPay.amountInput.getText().clear();
                    telPay.setControlsEnabled(true);
                    int dataVisibility;
                    // operatorCode is fixed to "001" a few lines above, so the else branch runs
                    // here: the third title takes act_query_title3 and the collapsed views stay
                    // INVISIBLE.
                    if (telPay.operatorCode.equals("025")) {
                        aavax.xml.stream.DialogUtils.setTextRes(telPay.context, R.string.act_expire_date, telPay.titleText);
                        dataVisibility = View.VISIBLE;
                    } else {
                        aavax.xml.stream.DialogUtils.setTextRes(telPay.context, R.string.act_query_title3, telPay.titleText);
                        dataVisibility = View.INVISIBLE;
                    }
                    telPay.detailTextTwo.setVisibility(dataVisibility);
                    telPay.phoneText.setVisibility(dataVisibility);
                    telPay.amountInput.requestFocus();
                    shownView = activity.baseTelPay;
                    break showView;
                }
                // Offer "12" opens BaseNetPay with query type 7. Its query rules for 8-character
                // or 7-character "9" numbers match the BaseTelPay branch above, using sent in
                // place of requestSent.
                if (selectedOfferCode.equals("12")) {
                    activity.selectedOperationType = 7;
                    BaseNetPay netPay = activity.baseNetPay;
                    netPay.context = activity.context;
                    netPay.phone = activity.phoneInput.getText().toString();
                    BaseNetPay.transId = selectedOfferCode;
                    netPay.confirmed = true;
                    netPay.recycler = (RecyclerView) netPay.findViewById(R.id.net_recycler_view);
                    netPay.offers = new ArrayList<>();
                    netPay.detailView1 = (TextView) netPay.findViewById(R.id.lbl_data1);
                    netPay.detailView2 = (TextView) netPay.findViewById(R.id.lbl_data2);
                    netPay.detailView3 = (TextView) netPay.findViewById(R.id.lbl_data3);
                    netPay.buttonPanel = (LinearLayout) netPay.findViewById(R.id.Online);
                    netPay.cancelButton = (Button) netPay.findViewById(R.id.BtnQuery);
                    netPay.defaultCheck = (CheckBox) netPay.findViewById(R.id.chk_pay_default);
                    netPay.detailView4 = (TextView) netPay.findViewById(R.id.lbl_title1);
                    netPay.detailView5 = (TextView) netPay.findViewById(R.id.lbl_title2);
                    netPay.detailView6 = (TextView) netPay.findViewById(R.id.lbl_title3);
                    netPay.detailView7 = (TextView) netPay.findViewById(R.id.lbl_amounttext);
                    netPay.amountField = (EditText) netPay.findViewById(R.id.txt_amount);
                    netPay.cancelButton.setOnClickListener(new NetPayClickListener(netPay));
                    OffersAdapter.actionListener = new NetPayOfferListener(netPay);
                    netPay.payButton = (Button) netPay.findViewById(R.id.btn_payment);
                    netPay.payButton.setOnClickListener(new NetPayConfirmClick(netPay));
                    netPay.confirmButton = (Button) netPay.findViewById(R.id.btn_payment_sms);
                    netPay.confirmButton.setOnClickListener(new NetPayCollectClick(netPay));
                    boolean shortNumber = netPay.phone.toString().subSequence(0, 1).equals("9")
                            && netPay.phone.toString().length() == 7;
                    if (netPay.phone.toString().length() == 8 || shortNumber) {
                        if (AppGlobals.isNetworkAvailable(netPay.context)) {
                            AppUtils.queryEnabled = App.prefs.getBoolean("QueryVal");
                            if (AppUtils.queryEnabled) {
                                netPay.payButton.setVisibility(View.VISIBLE);
                                netPay.buttonPanel.setVisibility(View.VISIBLE);
                                netPay.startSendThread();
                            } else {
                                netPay.sent = false;
                                netPay.payButton.setVisibility(View.VISIBLE);
                                netPay.confirmButton.setVisibility(View.VISIBLE);
                                netPay.buttonPanel.setVisibility(View.GONE);
                            }
                        } else {
                            netPay.sent = false;
                            netPay.payButton.setVisibility(View.GONE);
                            netPay.confirmButton.setVisibility(View.VISIBLE);
                            netPay.buttonPanel.setVisibility(View.GONE);
                        }
                    }
                    netPay.userToken = "025";
                    netPay.amountField.addTextChangedListener(new NetPayAmountWatcher(netPay));
                    netPay.amountField.setText("");
                    netPay.setButtonsEnabled(true);
                    int dataVisibility;
                    // userToken was just set to "025", so the expire-date title is used and the
                    // second detail and its title are made VISIBLE.
                    if (netPay.userToken.equals("025")) {
                        aavax.xml.stream.DialogUtils.setTextRes(netPay.context, R.string.act_expire_date, netPay.detailView6);
                        dataVisibility = View.VISIBLE;
                    } else {
                        aavax.xml.stream.DialogUtils.setTextRes(netPay.context, R.string.act_query_title3, netPay.detailView6);
                        dataVisibility = View.INVISIBLE;
                    }
                    netPay.detailView2.setVisibility(dataVisibility);
                    netPay.detailView5.setVisibility(dataVisibility);
                    netPay.amountField.requestFocus();
                    shownView = activity.baseNetPay;
                    break showView;
                }
            }
            // Every route ending in break useGeneral lands here, as does any "0" number with an
            // offer other than "11" or "12". GeneralPayment receives the phone, name, offer,
            // category and amount type in one bind call.
            activity.generalPayment.bind(activity.context, activity.phoneInput.getText().toString(), serviceName, selectedOfferCode, requestType, serviceAmount);
            shownView = activity.generalPayment;
        }
        // This is the single exit for every branch that picked a panel; the early returns never
        // reach it.
        shownView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the balance label as title + ": (" + balance + ")", for example "…: (1,250)", then
     * refreshes the balance shown by MainActivity and BaseActivity. The SBA hooks installed in
     * onCreate call this after their operations.
     */
    public static void refreshBalance(MainPaymentActivity activity) {
        activity.balanceText.setText(activity.context.getResources().getString(R.string.lyt_balance_title)
                + ": (" + AppUtils.balance + ")");
        MainActivity.updateBalanceLabels();
        BaseActivity.refreshBalance();
    }

    /**
     * Fills serviceList from the local database for the operator whose oid equals requestType and
     * shows it as a grid. Each operator row replaces the transaction cursor, so if several rows
     * match only the last one's transactions are listed, tagged with that row's oid and name.
     * Exceptions are caught and dropped, which leaves whatever items were added before the
     * failure.
     */
    public static void loadOperatorServices(MainPaymentActivity activity, String requestType) {
        String strArray[] = new String[4];

        // The list and the recycler's child views are cleared first, so items from the previous
        // operator do not remain in the list.
        activity.serviceList.clear();
        Cursor cursor = null, rsTrans = null;
        activity.serviceRecyclerView.removeAllViews();

        try {
            cursor = AppGlobals.networkClient.queryCursor("SELECT * FROM Operators Where oid ='" + requestType + "' ");
            String opr = "";
            String oid = "";
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        oid = cursor.getString(cursor.getColumnIndex("oid"));
                        // The readable handle is reopened for each operator row on the shared
                        // helper's database field before the raw query.
                        AppGlobals.networkClient.database = AppGlobals.networkClient.getReadableDatabase();
                        // Only active (status = 1), non-commission transactions of this operator
                        // are selected, with the four columns copied into strArray.
                        String sqlClause = "SELECT TransactionOID,TransactionName,TransactionAmountType,ServiceMinimum FROM vew_CompanyTransactions WHERE TransactionOperator='" + oid + "' and status = 1 and IsCommission ='False'";

                        if (rsTrans != null)
                            rsTrans.close();
                        rsTrans = null;
                        try {
                            rsTrans = AppGlobals.networkClient.database.rawQuery(sqlClause, null);
                        } catch (SQLException sqle) {
                        }

                        oid = cursor.getString(cursor.getColumnIndex("oid"));
                        opr = cursor.getString(cursor.getColumnIndex("OpName"));
                    }

                    if (rsTrans != null) {
                        if (rsTrans.getCount() > 0) {
                            while (rsTrans.moveToNext()) {
                                strArray[0] = rsTrans.getString(rsTrans.getColumnIndex("TransactionOID"));
                                strArray[1] = rsTrans.getString(rsTrans.getColumnIndex("TransactionName"));
                                strArray[2] = rsTrans.getString(rsTrans.getColumnIndex("TransactionAmountType"));
                                strArray[3] = rsTrans.getString(rsTrans.getColumnIndex("ServiceMinimum"));

                                // TransactionAmountType must parse as an int; any other value
                                // throws and ends loading in the catch below. The total row count
                                // is passed to every item.
                                activity.serviceList.add(new OperationItem(Integer.parseInt(strArray[2]), rsTrans.getCount(), strArray[0], strArray[1], strArray[3], opr, oid));
                            }

                            GridLayoutManager mLayoutManager;
                            // Columns follow the service count: 2 gives two columns, 4 gives four,
                            // and anything else three. For example, 5 services fill a 3-column
                            // grid in two rows.
                            if (rsTrans.getCount() == 2)
                                mLayoutManager = new GridLayoutManager(activity.context, 2);
                            else if (rsTrans.getCount() == 4)
                                mLayoutManager = new GridLayoutManager(activity.context, 4);
                            else
                                mLayoutManager = new GridLayoutManager(activity.context, 3);

                            // A new adapter is created on each load and set together with the
                            // layout manager, replacing the one from the previous operator.
                            activity.serviceAdapter = new OperationsAdapter(activity.serviceList, 9, activity.context);
                            activity.serviceRecyclerView.setLayoutManager(mLayoutManager);
                            activity.serviceRecyclerView.setAdapter(activity.serviceAdapter);
                        }
                    }
                }

                rsTrans.close();
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
            if (rsTrans != null)
                rsTrans.close();
        }
    }

    /**
     * Returns the screen to its start state. It clears the number, name and service list, sets
     * query type 0, and hides every panel, resetting those whose flags show openPaymentView wired
     * them. It also hides and unchecks the region radios, restores the default title and shows the
     * keyboard on the phone field. Once the watcher is registered, clearing the phone text also
     * runs it with empty text.
     */
    public final void resetScreen() {
        setControlsEnabled(true, false);
        phoneInput.setText("");
        subscriberNameText.setText("");
        serviceList.clear();
        serviceRecyclerView.removeAllViews();

        phoneInput.setTextColor(getResources().getColor(R.color.black));
        selectedOperationType = 0;
        basePayment.setVisibility(View.GONE);
        // Each panel is reset only while its flag is set; openPaymentView sets these flags when it
        // wires the panel, so panels never opened are only hidden.
        if (basePayment.checkDone)
            basePayment.clearForm();

        generalPayment.setVisibility(View.GONE);
        if (generalPayment.bound)
            generalPayment.reset();


        basePaySba.setVisibility(View.GONE);
        if (basePaySba.confirmed)
            basePaySba.reset();

        baseOfferMtn.setVisibility(View.GONE);
        if (baseOfferMtn.checked)
            baseOfferMtn.clearOffers();

        baseOfferSbf.setVisibility(View.GONE);
        if (baseOfferSbf.initialized)
            baseOfferSbf.reset();

        baseOfferSba.setVisibility(View.GONE);
        if (baseOfferSba.loaded)
            baseOfferSba.clearOffers();

        baseOfferYmb.setVisibility(View.GONE);
        if (baseOfferYmb.loadedFlag)
            baseOfferYmb.resetForm();

        baseTelPay.setVisibility(View.GONE);
        if (baseTelPay.pendingFlag)
            baseTelPay.resetForm();

        baseNetPay.setVisibility(View.GONE);
        if (baseNetPay.confirmed)
            baseNetPay.reset();

        baseFawry.setVisibility(View.GONE);
        if (baseFawry.active)
            baseFawry.reset();

        adenNet.setVisibility(View.GONE);
        if (adenNet.active)
            adenNet.setControlsEnabled(true);


        yemen4g.setVisibility(View.GONE);
        if (yemen4g.active)
            yemen4g.reset();

        baseRialTransfer.setVisibility(View.GONE);
        if (baseRialTransfer.hasPendingRequest)
            baseRialTransfer.reset();

        // Both radios stay hidden and unchecked until routeByPrefix sees "71" or "91" again and
        // shows them.
        northRadioButton.setChecked(false);
        northRadioButton.setVisibility(View.GONE);
        southRadioButton.setChecked(false);
        southRadioButton.setVisibility(View.GONE);

        titleText.setText(context.getResources().getString(R.string.lyt_mobopayment_label));
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(phoneInput, 0);
        phoneInput.requestFocus();
    }

    /**
     * Finds all views, installs the listeners and the static panel hooks, resets the screen and
     * loads the saved history. The query and copy listeners read phoneInput only when clicked, so
     * it can be found after they are created. resetScreen runs once every view it touches has been
     * found and before the text watcher is added.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_payment);
        context = this;

        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.getWindow().setStatusBarColor(context.getResources().getColor(R.color.appColor));
        }

        serviceList = new ArrayList<OperationItem>();
        serviceRecyclerView = (RecyclerView) findViewById(R.id.ser_recyclerview);
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.lnyr_foter);
        addUserLayout = (LinearLayout) findViewById(R.id.btn_addnew);
        operatorRadioGroup = (RadioGroup) findViewById(R.id.segmented4);
        // headerView is inherited from BaseActivity and must exist once setContentView has run;
        // the title and the back button are looked up inside it.
        titleText = (TextView) headerView.findViewById(R.id.title_text);

        basePayment = (BasePayment) findViewById(R.id.vw_payment);
        generalPayment = (GeneralPayment) findViewById(R.id.vm_General_pay);
        baseOfferMtn = (BaseOfferMTN) findViewById(R.id.vw_offer_mtn);
        baseOfferSbf = (BaseOfferSBF) findViewById(R.id.vw_offer_sbf);
        baseOfferSba = (BaseOfferSBA) findViewById(R.id.vw_offer_sba);
        baseOfferYmb = (BaseOfferYMB) findViewById(R.id.vw_offer_ymb);
        baseTelPay = (BaseTelPay) findViewById(R.id.vw_offer_tel);
        basePaySba = (BasePaySBA) findViewById(R.id.vw_pay_sba);
        baseNetPay = (BaseNetPay) findViewById(R.id.vw_offer_net);
        baseRialTransfer = (BaseRialTransfer) findViewById(R.id.vw_rialTrans);
        baseFawry = (BaseFawry) findViewById(R.id.vw_fawry);
        adenNet = (AdenNet) findViewById(R.id.vm_AdenNet);
        yemen4g = (Yemen4G) findViewById(R.id.vm_Y4G);

        northRadioButton = (RadioButton) findViewById(R.id.rdo_north);
        southRadioButton = (RadioButton) findViewById(R.id.rdo_south);

        // OperationsAdapter.actionListener is static, so this screen's listener replaces any
        // earlier one. Click and long click behave the same: they read the tile's offer code,
        // name, amount and category and open the matching panel. Only the long-click path catches
        // and logs exceptions.
        OperationsAdapter.actionListener = new OperationsAdapter.ActionListener() {
            public String serviceName;
            public String serviceAmount;

            @Override
            public final void onItemClick(int position) {
                // The static selectedOfferCode is written here, so the query button, the panels
                // and any other reader see the latest tile choice.
                selectedOfferCode = serviceList.get(position).offerCode;
                serviceName = serviceList.get(position).serviceName;
                // The tile amount is turned into a string and compared against "1" and "2" by
                // openPaymentView to choose between free-amount and fixed-item layouts.
                serviceAmount = String.valueOf(serviceList.get(position).amount);

                String requestType = serviceList.get(position).category;

                openPaymentView(MainPaymentActivity.this, selectedOfferCode, requestType, serviceAmount, serviceName);


            }

            @Override
            public final void onItemLongClick(int position) {
                try {
                    selectedOfferCode = serviceList.get(position).offerCode;
                    serviceName = serviceList.get(position).serviceName;
                    serviceAmount = String.valueOf(serviceList.get(position).amount);

                    String requestType = serviceList.get(position).category;

                    openPaymentView(MainPaymentActivity.this, selectedOfferCode, requestType, serviceAmount, serviceName);

                } catch (Exception ex) {
                    Log.v("EXp12", ex.getMessage());
                }
            }
        };

        homeLayout = (LinearLayout) findViewById(R.id.btnhome);
        operationLayout = (LinearLayout) findViewById(R.id.btn_operation);
        manageUsersLayout = (LinearLayout) findViewById(R.id.btn_manguser);

        LinearLayout rptBtn = (LinearLayout) findViewById(R.id.btn_report);

        rptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ReportActivity.title is static and must be set before startActivity so the new
                // screen can read it; NEW_TASK is added to the launch intent.
                ReportActivity.title = context.getResources().getString(R.string.lyt_report_label);
                Intent i = new Intent(context, ReportActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });


        addUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mgr_UserActivity.title = context.getResources().getString(R.string.act_add_user_tab);
                Intent i = new Intent(context, mgr_UserActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance of the
                // target in the task instead of stacking a second one; the title is handed over
                // through a static field first.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View bt) {
                NavigationUtil.openMainScreen(MainPaymentActivity.this.context);
            }
        });

        operationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String screenName = context.getResources().getString(R.string.menu_operation);
                String queryType = OperationActivity.queryType;

                Intent i = new Intent(context, OperationActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // OperationActivity.queryType is static and is set to "TRQuery" before the launch
                // so the opened screen reads that mode.
                OperationActivity.queryType = "TRQuery";
                context.startActivity(i);
            }
        });
        manageUsersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mgr_UsersActivity.title = context.getResources().getString(R.string.act_users_list);
                Intent i = new Intent(context, mgr_UsersActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        });

        northRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting north sets regionIndex 1 and operatorId "3", loads that operator's
                // services, and hides the panels that a previous region choice may have shown.
                if (northRadioButton.isChecked()) {
                    regionIndex = 1;
                    loadOperatorServices(MainPaymentActivity.this, operatorId = "3");
                    basePayment.setVisibility(View.GONE);
                    generalPayment.setVisibility(View.GONE);
                    basePaySba.setVisibility(View.GONE);
                    baseOfferSbf.setVisibility(View.GONE);
                    baseOfferSba.setVisibility(View.GONE);
                    baseFawry.setVisibility(View.GONE);
                }
            }
        });


        southRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting south sets regionIndex 2 and operatorId "8" and loads its services,
                // hiding the same six panels as the north handler.
                if (southRadioButton.isChecked()) {
                    regionIndex = 2;
                    loadOperatorServices(MainPaymentActivity.this, operatorId = "8");
                    basePayment.setVisibility(View.GONE);
                    generalPayment.setVisibility(View.GONE);
                    basePaySba.setVisibility(View.GONE);
                    baseOfferSbf.setVisibility(View.GONE);
                    baseOfferSba.setVisibility(View.GONE);
                    baseFawry.setVisibility(View.GONE);
                }
            }
        });

        resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentOperatorId = operatorId;
                resetScreen();
            }
        });

        queryButton = (ImageButton) findViewById(R.id.btn_query);
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-runs the query for the flow that openPaymentView last recorded. Each case
                // first resets the panel's flag and then restarts its query, on a background
                // thread with a UI-thread Handler where a runnable is used.
                switch (selectedOperationType) {

                    case 1:
                        basePayment.checkDone = false;
                        basePayment.startCheck(selectedOfferCode, "");
                        break;
                    case 3:
                        baseOfferMtn.loaded = false;
                        Handler handlerMTN = new Handler();
                        Thread mtnThread = new Thread(new MtnPhoneCheckRunnable(baseOfferMtn, handlerMTN));
                        mtnThread.start();
                        break;

                    case 4:
                        baseOfferSbf.offersLoaded = false;
                        Handler handlerSybCard = new Handler();
                        Thread sabCardThread = new Thread(new PhoneValidateRunnable(baseOfferSbf, handlerSybCard));
                        sabCardThread.start();
                        break;


                    case 7:
                        baseNetPay.sent = false;
                        baseNetPay.startSendThread();
                        break;
                    case 8:
                        baseTelPay.requestSent = false;
                        // pendingText goes back to "4", the same value openPaymentView gives a
                        // freshly opened BaseTelPay.
                        baseTelPay.pendingText = "4";
                        baseTelPay.startSendThread();
                        break;

                    case 10:
                        queryButton.setVisibility(View.GONE);
                        break;

                    case 2:
                        baseOfferYmb.smsSent = false;
                        baseOfferYmb.sendActivationSms();
                        break;

                }
            }
        });

        phoneInput = (AutoCompleteTextView) findViewById(R.id.txt_phoneno);
        titleText.setText(screenTitle);

        phoneInput.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;  // Disable context menu
            }
        });

        ImageButton backButton = headerView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is followed by hiding the keyboard that onCreate forced open and that
                // the watcher may still show.
                MainPaymentActivity.this.finish();
                AppUtils.hideKeyboard(context);
            }
        });

        copyButton = (ImageButton) findViewById(R.id.btn_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copying happens only while the phone field is disabled, and a true result from
                // copyToClipboard disables the copy button.
                if (!phoneInput.isEnabled()) {
                    boolean result = AppUtils.copyToClipboard(context, phoneInput);
                    copyButton.setEnabled(!result);
                }
            }
        });

        subscriberNameText = (TextView) findViewById(R.id.txt_subscriber_name);
        loadContactsButton = (ImageButton) findViewById(R.id.btn_load_contacts);
        loadContactsButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("IntentReset")
            @Override
            public void onClick(View v) {
                boolean permissionShowing = PermissionActivity.showRationale;
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is matched in onActivityResult. The pick uses the phone
                    // content type so the returned row carries a number column.
                    Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, 1);
                } else {
                    // Without READ_CONTACTS, PermLay is opened with type 3 and an escaped
                    // explanation text. Its static appContext is set to this screen before the
                    // launch.
                    Intent perIntent = new Intent(context, PermLay.class);
                    perIntent.putExtra("PermType", 3);
                    perIntent.putExtra("PermDetail", "\u0644\u063a\u0631\u0636  \u0639\u0631\u0636 \u0627\u0633\u0645\u0627\u0621 \u0627\u0644\u0639\u0645\u0644\u0627\u0621 \u0627\u0644\u0631\u062c\u0627\u0621 \u0627\u0644\u0633\u0645\u0627\u062d \u0644\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0648\u0635\u0648\u0644 \u0627\u0644\u0649 \u062c\u0647\u0627\u062a \u0627\u0644\u0627\u062a\u0635\u0627\u0644");
                    PermLay.appContext = context;
                    context.startActivity(perIntent);
                }

            }
        });

        // Runs before the watcher is added, so clearing the phone field here neither routes nor
        // touches paymentHistory, which is still unloaded at this point.
        resetScreen();
        // Fills the balance label in the same "title: (balance)" form that refreshBalance uses.
        aavax.xml.stream.DialogUtils.appendAndSetText(new StringBuilder().append(context.getResources().getString(R.string.lyt_balance_title)).append(": ("), AppUtils.balance, ")", balanceText);
        phoneInput.setEnabled(true);
        resetButton.setEnabled(true);
        // Routes every edit through routeByPrefix, keeps the history and the length filter, and
        // decides between loading services for a complete number and resetting the panels for a
        // short one.
        phoneInput.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text routes with "" and resets the header colors; no history, filter or
                // panel work happens.
                if (s == null || s.equals("") || s.length() == 0) {
                    routeByPrefix(MainPaymentActivity.this, "");
                    resetHeaderColors();
                } else {
                    routeByPrefix(MainPaymentActivity.this, s.toString());
                    // The adapter is rebuilt from the history before the current text is added, so
                    // a newly completed number appears in suggestions only from the next change.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                            paymentHistory.toArray(new String[paymentHistory.size()]));
                    phoneInput.setAdapter(adapter);

                    String input = s.toString();

                    // Only complete numbers enter the history: 9 characters starting with "7", 10
                    // starting with "97", or 8 starting with "0". For example, "771234567" is
                    // stored and "77123" is not; the set ignores duplicates.
                    if (!paymentHistory.contains(input)) {
                        if (input.startsWith("7") && input.length() == 9) {
                            paymentHistory.add(input);
                        }
                        if (input.startsWith("97") && input.length() == 10) {
                            paymentHistory.add(input);
                        }
                        if (input.startsWith("0") && input.length() == 8) {
                            paymentHistory.add(input);
                        }


                    }


                    String targetText = s.toString();
                    boolean isValidLength = false;

                    // The maximum length follows the prefix: 10 for "97", 8 for "0", and 9
                    // otherwise. Completeness uses the same prefixes, but "0" numbers are compared
                    // against the LandLineNumberLength setting (8 by default) and others against
                    // getMobileNumberLength().
                    if (targetText.startsWith("97")) {
                        phoneInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10) });
                        isValidLength = (targetText.length() == 10);
                    } else if (targetText.startsWith("0")) {
                        phoneInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(8) });

                        isValidLength = (targetText.length() == Integer.parseInt(AppGlobals.networkClient.getSettingOrDefault("LandLineNumberLength", "8")));
                    } else {
                        phoneInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(9) });

                        isValidLength = (targetText.length() == AppGlobals.getMobileNumberLength());
                    }

                    // A complete number hides the keyboard and, if the balance allows, loads the
                    // services for the operatorId that routeByPrefix has just set.
                    if (isValidLength) {
                        AppUtils.hideKeyboard(context);

                        // AppUtils.balance is a formatted string, so commas are removed before
                        // parsing; for example, "1,250.5" becomes 1250.5.
                        double bal = Double.parseDouble(AppUtils.balance.replace(",", ""));
                        if (bal >= 10) {
                            // With enough balance, "71" and "91" numbers wait for the north/south radio,
                            // which loads the services.
                            if (!s.toString().startsWith("71") && !s.toString().startsWith("91"))
                                loadOperatorServices(MainPaymentActivity.this, operatorId);
                        } else {

                            // Below a balance of 10: offline, only "71" numbers still load
                            // services; online, the failure alert is shown and the method returns
                            // without switching the controls.
                            if (!AppGlobals.isNetworkAvailable(context)) {
                                if (s.toString().startsWith("71"))
                                    loadOperatorServices(MainPaymentActivity.this, operatorId);

                            } else {
                                AppUtils.showAlert(context.getResources().getString(R.string.act_wrong_balance), context.getResources().getString(R.string.act_fail), context);
                                return;
                            }
                        }
                        // For a complete number, the contacts picker is disabled, copying is
                        // enabled and any region check is cleared.
                        setControlsEnabled(false, true);
                    } else {
                        // For an incomplete number, the service list is emptied. The condition
                        // reduces to length ≤ 8, so a 9-character "97…" number on its way to 10
                        // keeps its panels. Anything of 8 or fewer characters gets the same reset
                        // as resetScreen, except that the phone text is kept.
                        serviceList.clear();
                        serviceRecyclerView.removeAllViews();
                        if (!((phoneInput.length() > 8) && (phoneInput.length() > 7))) {
                            setControlsEnabled(true, false);
                            subscriberNameText.setText("");

                            phoneInput.setTextColor(getResources().getColor(R.color.black));
                            selectedOperationType = 0;
                            basePayment.setVisibility(View.GONE);
                            if (basePayment.checkDone)
                                basePayment.clearForm();

                            generalPayment.setVisibility(View.GONE);
                            if (generalPayment.bound)
                                generalPayment.reset();


                            basePaySba.setVisibility(View.GONE);
                            if (basePaySba.confirmed)
                                basePaySba.reset();

                            baseOfferMtn.setVisibility(View.GONE);
                            if (baseOfferMtn.checked)
                                baseOfferMtn.clearOffers();

                            baseOfferSbf.setVisibility(View.GONE);
                            if (baseOfferSbf.initialized)
                                baseOfferSbf.reset();

                            baseOfferSba.setVisibility(View.GONE);
                            if (baseOfferSba.loaded)
                                baseOfferSba.clearOffers();

                            baseOfferYmb.setVisibility(View.GONE);
                            if (baseOfferYmb.loadedFlag)
                                baseOfferYmb.resetForm();

                            baseTelPay.setVisibility(View.GONE);
                            if (baseTelPay.pendingFlag)
                                baseTelPay.resetForm();

                            baseNetPay.setVisibility(View.GONE);
                            if (baseNetPay.confirmed)
                                baseNetPay.reset();

                            baseFawry.setVisibility(View.GONE);
                            if (baseFawry.active)
                                baseFawry.reset();

                            adenNet.setVisibility(View.GONE);
                            if (adenNet.active)
                                adenNet.setControlsEnabled(true);


                            yemen4g.setVisibility(View.GONE);
                            if (yemen4g.active)
                                yemen4g.reset();

                            baseRialTransfer.setVisibility(View.GONE);
                            if (baseRialTransfer.hasPendingRequest)
                                baseRialTransfer.reset();

                            northRadioButton.setChecked(false);
                            northRadioButton.setVisibility(View.GONE);
                            southRadioButton.setChecked(false);
                            southRadioButton.setVisibility(View.GONE);

                            titleText.setText(context.getResources().getString(R.string.lyt_mobopayment_label));
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(phoneInput, 0);
                            phoneInput.requestFocus();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        phoneInput.requestFocus();
        // Autocomplete suggestions start after two typed characters.
        phoneInput.setThreshold(2);


        // These are static hooks read by the panel classes. The SBA hooks refresh the balance
        // label and the YMB hook recolors the phone input.
        BasePayment.runner = new PaymentBalanceListener(this);
        // These hooks are static on the panel classes, so the most recently created screen
        // receives their callbacks; both SBA hooks refresh the balance label through
        // refreshBalance.
        BasePaySBA.sharedRef = new PaymentConfig() {
            @Override
            public void update() {
                refreshBalance(MainPaymentActivity.this);
            }
        };

        BaseOfferMTN.offerApi = new PaymentCallbackHolder(this);
        BaseOfferSBF.sharedInstance = new OfferBalanceListener(this);
        BaseOfferSBA.sbaApi = new SbaOfferApi() {
            @Override
            public void update() {
                refreshBalance(MainPaymentActivity.this);
            }
        };
        // The YMB hook's setTitleColor recolors the phone input text; resetScreen and the
        // short-number path set it back to black.
        BaseOfferYMB.paymentListener = new OffersListener(this) {
            @Override
            public void setTitleColor(int textColor) {
                phoneInput.setTextColor(textColor);
            }
        };

        BaseTelPay.sharedHelper = new TelPayHandler(this);
        BaseNetPay.sharedState = new NetPayBalanceListener(this);
        BaseFawry.listener = new FawryHandler(this);

        // Loaded last, with an empty set on first run. The text watcher reads it on the first
        // non-empty change.
        paymentHistory = getPreferences(MODE_PRIVATE).getStringSet("PaymentHistory", new HashSet<>());

    }

    /**
     * Saves the history set to activity preferences each time the screen stops. Editor.clear() is
     * applied before the puts when the edit is applied, whatever the call order, so the stored
     * preferences end up holding only PaymentHistory.
     */
    @Override
    public final void onStop() {
        super.onStop();
        SharedPreferences.Editor pref = getPreferences(MODE_PRIVATE).edit();
        pref.putStringSet("PaymentHistory", paymentHistory);
        pref.clear();
        pref.apply();
    }

    /**
     * Restores the app-color header and white title that routeByPrefix changes per operator.
     */
    public final void resetHeaderColors() {
        headerView.setBackgroundColor(getResources().getColor(R.color.appColor));
        titleText.setTextColor(getResources().getColor(R.color.white));

    }

    /**
     * Only the contacts button follows flag and only the copy button follows pasteEnabled; the
     * phone input and query button are always enabled. The region radio check is cleared as well.
     * resetScreen passes (true, false), and a complete number passes (false, true).
     */
    public final void setControlsEnabled(boolean flag, boolean pasteEnabled) {
        phoneInput.setEnabled(true);
        loadContactsButton.setEnabled(flag);
        queryButton.setEnabled(true);
        copyButton.setEnabled(pasteEnabled);
        operatorRadioGroup.clearCheck();
    }

    /**
     * Handles the contact picked with request code 1. It reads columns data1 and display_name and
     * strips spaces, hyphens and parentheses. For numbers starting with "00967", "967" or "+967"
     * it keeps the last nine characters, so "+967 77-123-4567" becomes "771234567". Setting the
     * text runs the watcher, which routes the number and may load services. Any failure, such as
     * null data, is printed and ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                Cursor c = getContentResolver().query(uri, new String[]{"data1", "display_name"}, null, null, null);
                if (c != null && c.moveToNext()) {
                    String tmp = c.getString(0).replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
                    String number = tmp.startsWith("00967") || tmp.startsWith("967") || tmp.startsWith("+967")
                            ? tmp.substring(tmp.length() - 9) : tmp;
                    phoneInput.setText(number);
                    // display_name fills the subscriber name line under the phone field;
                    // resetScreen and the short-number path clear it again.
                    subscriberNameText.setText(c.getString(1));
                }
                if (c != null)
                    c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // The panel hooks below are set in onCreate. The reply handlers cast the panels' static hook
    // fields to these classes to reach the screen and refresh its balance label.

    /** BasePayment.runner. */
    public static class PaymentBalanceListener implements OperationRunner {
        /**
         * The screen that installed this hook in onCreate; kept final so the hook always refers to
         * that one instance.
         */
        public final MainPaymentActivity owner;

        public PaymentBalanceListener(MainPaymentActivity owner) {
            this.owner = owner;
        }
    }

    /** BaseOfferMTN.offerApi. */
    public static class PaymentCallbackHolder implements PaymentHolder {
        public final MainPaymentActivity activity;

        public PaymentCallbackHolder(MainPaymentActivity activity) {
            this.activity = activity;
        }
    }

    /** BaseOfferSBF.sharedInstance. */
    public static class OfferBalanceListener implements PaymentMarker {
        public final MainPaymentActivity activity;

        public OfferBalanceListener(MainPaymentActivity activity) {
            this.activity = activity;
        }
    }

    /** BaseOfferYMB.paymentListener: the loan status tints the phone input through it. */
    public abstract static class OffersListener implements PaymentMarker2 {
        public final MainPaymentActivity activity;

        public OffersListener(MainPaymentActivity activity) {
            this.activity = activity;
        }

        /**
         * Implemented in onCreate, where it sets the phone input's text color to the given color.
         */
        public abstract void setTitleColor(int color);
    }

    /** BaseTelPay.sharedHelper. */
    public static class TelPayHandler implements PaymentHelper {
        public final MainPaymentActivity activity;

        public TelPayHandler(MainPaymentActivity activity) {
            this.activity = activity;
        }
    }

    /** BaseNetPay.sharedState. */
    public static class NetPayBalanceListener implements NetPayState {
        public final MainPaymentActivity activity;

        public NetPayBalanceListener(MainPaymentActivity activity) {
            this.activity = activity;
        }
    }

    /** BaseFawry.listener. */
    public static class FawryHandler implements FawryMarker {
        public final MainPaymentActivity activity;

        public FawryHandler(MainPaymentActivity activity) {
            this.activity = activity;
        }
    }
}
