/*
 * Runs a screen of seven collapsible sections, each posting one kind of financial operation
 * identified by operationCode ("35", "51", "50", "20", "52", "2" or "39"). Clicking a section's
 * card sets operationCode, points the shared selectedUserText and submitButton at that section's
 * views, and collapses and clears the other sections through collapseAllSections and resetSection.
 * Picking a customer in UsersList calls back into userSelectListener, which stores accountId and
 * fills the open section's balance labels through processStep. Submit and reset clicks reach
 * processStep through SelectItem; submitting validates the section, joins its fields into a
 * '#'-separated string and sends it with submitOperation. accountId, currencyFlag, isFromLend and
 * operationTypeFlag are single fields shared by every section, so they describe whichever section
 * was used last.
 */
package com.telnevio.phone.osama.app.MangmentOper;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import aavax.xml.stream.DialogUtils;

import app.callbacks.AppGlobals;

import dialogs.DialogHelper;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.EditSpinner;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.RequestModel;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_store.UsersList;
import com.telnevio.phone.osama.app.web.Crypto;

import com.google.gson.Gson;

import utils.AppUtils;

import handlers.NetworkSpinnerListener;
import handlers.PrintReceiptAction;

import java.util.ArrayList;

import org.json.JSONObject;

 public class FinancialOper extends BaseActivity {
    public LinearLayout rdo1,rdo2,rdo3,rdo7;
    public RadioButton giveRadio, getRadio;
    public EditText amountField1, amountField2, amountField3, amountField4, amountField5, billNumberField, remitNumberField,amountField6,amountField7;
    public Button submitButton;
    public TextView selectedUserText,balanceText1,balanceText2,balanceText3,balanceText4,balanceText5,balanceText7,lendBalanceText7,
            lendBalanceText1,lendBalanceText2,lendBalanceText3,lendBalanceText4,lendBalanceText5;
    public ImageView imgExpand1,imgExpand2,imgExpand3,imgExpand4,imgExpand5,imgExpand6,imgExpand7;
    public EditSpinner remitAccountSpinner2, remitAccountSpinner3, remitAccountSpinner5, boxAccountSpinner1,boxAccountSpinner7,remittNetworkSpinner;
    public Spinner currencySpinner1, currencySpinner2, currencySpinner3, currencySpinner4, currencySpinner5,currencySpinner6,currencySpinner7;
    public String operationCode = "";
    /**
     * Sent only in the request for code 20, as its third field; the give/get radio group sets it,
     * and resetting section 4 or all sections sets it back to "1".
     */
    public String operationTypeFlag = "1"; // 1 give , 2 get
    /**
     * Account number of the customer picked in UsersList. Empty means no customer, which
     * validateInputs rejects for codes 35, 51, 50, 20, 52 and 39; every resetSection call empties
     * it, whatever section number it gets.
     */
    public String accountId = "";
    /**
     * Sent as RequestModel.Currency after Integer.parseInt. One field serves all seven currency
     * spinners, so the selection made last in any of them is what the next submit sends.
     */
    public String currencyFlag = "1";
    /**
     * Holds the last '#'-joined string built in step 2 of processStep; submitOperation encrypts it
     * into OperationToken.
     */
    public String requestStr = "";
    /**
     * "1" or "0", appended as the last request field for codes 35, 51, 50 and 39.
     * userSelectListener sets it from the customer's lend balance, the lend radio buttons in
     * SelectItem can override it, and only resetSection's default branch sets it back to "0".
     */
    public String isFromLend = "0";
    /**
     * Filled from the second part of an OK or HOLD reply in submitOperation.
     */
    public String operationToken;
    public LinearLayout lay1,lay2,lay3,lay4,lay5,lay6,lay7;
    public CardView btncashReceipt,btnremittEntry,btndirectDeposit , btnLend,btnDailyEntry,btnPayToMain,btnCashExchange,btnOrderConfirm;
    public EditText noteField1, noteField2, noteField3, noteField4, noteField5, noteField7,noteField6;
    /**
     * true means the next click on the section's card opens it; false means it is open and the
     * next click collapses it. resetSection's default branch sets all seven flags back to true.
     */
    public boolean layVisible1 = true;
    public boolean layVisible2 = true;
    public boolean layVisible3 = true;
    public boolean layVisible4 = true;
    public boolean layVisible5 = true;
    public boolean layVisible7 = true;
    public boolean layVisible6 = true;
    public FinancialOper thiscontext;
    /**
     * Static, so a caller sets it before starting this activity; onCreate reads it once for the
     * header title.
     */
    public static String pageTitle = "";

    @Override
    public final void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView(R.layout.financial_oper_activity);
        thiscontext = this;
        //====== Active Title Bar ======
        TextView titletxt = (TextView) headerView.findViewById(R.id.title_text);
        titletxt.setText(pageTitle);
        ImageButton btnBack = (ImageButton) headerView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(view -> FinancialOper.this.finish());

        //====== End Active Title ======
        //Select Card View
        rdo1 = findViewById(R.id.rdo1);
        rdo2 = findViewById(R.id.rdo2);
        rdo3 = findViewById(R.id.rdo3);
        rdo7 = findViewById(R.id.rdo7);
        imgExpand1 = findViewById(R.id.img_expand1);
        imgExpand2 = findViewById(R.id.img_expand2);
        imgExpand3 = findViewById(R.id.img_expand3);
        imgExpand4 = findViewById(R.id.img_expand4);
        imgExpand5 = findViewById(R.id.img_expand5);
        imgExpand6 = findViewById(R.id.img_expand6);
        imgExpand7 = findViewById(R.id.img_expand7);
        btncashReceipt = findViewById(R.id.cash_receipt);
        btnremittEntry = findViewById(R.id.remmtince_entry);
        btndirectDeposit = findViewById(R.id.direct_deposit);
        btnLend = findViewById(R.id.lend_balance);
        btnDailyEntry = findViewById(R.id.daily_entry);
        btnPayToMain = findViewById(R.id.payto_main_account);
        btnCashExchange = findViewById(R.id.cash_exchange);
        btnOrderConfirm = findViewById(R.id.confOper);
        lay1 = findViewById(R.id.lay1);
        lay2 = findViewById(R.id.lay2);
        lay3 = findViewById(R.id.lay3);
        lay4 = findViewById(R.id.lay4);
        lay5 = findViewById(R.id.lay5);
        lay6 = findViewById(R.id.lay6);
        lay7 = findViewById(R.id.lay7);
        giveRadio = findViewById(R.id.rdo_give);
        getRadio = findViewById(R.id.rdo_get);

        RadioGroup rdoGroup= findViewById(R.id.rdo_opr_type);
        // Any checked id other than rdo_get sets "1", including the give button and a cleared
        // group.
        rdoGroup.setOnCheckedChangeListener (
                (radioGroup, i) -> {
                    // Check which radio button was clicked
                if(i == R.id.rdo_get)
                    {
                        operationTypeFlag = "2";
                    }
                    else
                    {
                        operationTypeFlag = "1";
                    }

                });

        //initialize spinners
        remitAccountSpinner2 = findViewById(R.id.txt_remm_acount2);
        remitAccountSpinner3 = findViewById(R.id.txt_remm_acount3);
        remitAccountSpinner5 = findViewById(R.id.txt_remm_acount5);
        boxAccountSpinner1 = findViewById(R.id.txt_box_acount1);
        boxAccountSpinner7 = findViewById(R.id.txt_box_acount7);
        // checkVisibility loads the box account list into the spinners for sections 1 and 7 and
        // wires their tag listeners.
        checkVisibility(boxAccountSpinner1);
        checkVisibility(boxAccountSpinner7);
        currencySpinner1 = findViewById(R.id.cur_type1);
        currencySpinner2 = findViewById(R.id.cur_type2);
        currencySpinner3 = findViewById(R.id.cur_type3);
        currencySpinner4 = findViewById(R.id.cur_type4);
        currencySpinner5 = findViewById(R.id.cur_type5);
        currencySpinner6 = findViewById(R.id.cur_type6);
        currencySpinner7 = findViewById(R.id.cur_type7);
        remittNetworkSpinner = findViewById(R.id.spn_remmit_network1);
        // Type 0 loads remittance accounts into the EditSpinner and then wires the currency
        // spinner; type 1 only wires the currency spinner, which is why the first argument may be
        // null there.
        setSpinnerItems(remitAccountSpinner2,currencySpinner2,0);
        setSpinnerItems(remitAccountSpinner3,currencySpinner3,0);
        setSpinnerItems(remitAccountSpinner5,currencySpinner5,0);
        setSpinnerItems(null,currencySpinner1,1);
        setSpinnerItems(null,currencySpinner4,1);
        setSpinnerItems(null,currencySpinner6,1);
        setSpinnerItems(null,currencySpinner7,1);
        //remittNetworkSpinner
        try {
            ArrayList jreq = AppGlobals.networkClient.getListByType("REMMITNETWORK");
            AppGlobals.accountHelper.fillSpinner(remittNetworkSpinner, jreq, thiscontext);
            // An empty tag means no network is chosen, which validateInputs rejects for code 51.
            remittNetworkSpinner.setTag("");
            remittNetworkSpinner.setEditable(false);
            remittNetworkSpinner.selectionListener = new NetworkSpinnerListener(thiscontext);
            remittNetworkSpinner.setEditable(false);
        }
        catch (Exception e)
        {

        }

        noteField1 = findViewById(R.id.txtnote1);
        noteField2 = findViewById(R.id.txtnote2);
        noteField3 = findViewById(R.id.txtnote3);
        noteField4 = findViewById(R.id.txtnote4);
        noteField5 = findViewById(R.id.txtnote5);
        noteField6 = findViewById(R.id.txtnote6);
        noteField7 = findViewById(R.id.txtnote7);
        amountField1 = findViewById(R.id.pay_Amount1);
        amountField2 = findViewById(R.id.pay_Amount2);
        amountField3 = findViewById(R.id.pay_Amount3);
        amountField4 = findViewById(R.id.pay_Amount4);
        amountField5 = findViewById(R.id.pay_Amount5);
        amountField6 = findViewById(R.id.pay_Amount6);
        amountField7 = findViewById(R.id.pay_Amount7);

        balanceText1 = findViewById(R.id.userBal1);
        lendBalanceText1 =  findViewById(R.id.user_lendBal1);

        balanceText2 = findViewById(R.id.userBal2);
        lendBalanceText2 = findViewById(R.id.user_lendBal2);

        balanceText3 = findViewById(R.id.userBal3);
        lendBalanceText3 = findViewById(R.id.user_lendBal3);

        balanceText4 = findViewById(R.id.userBal4);
        lendBalanceText4 = findViewById(R.id.user_lendBal4);

        balanceText5 = findViewById(R.id.userBal5);
        lendBalanceText5 = findViewById(R.id.user_lendBal5);

        balanceText7 = findViewById(R.id.userBal7);
        lendBalanceText7 = findViewById(R.id.user_lendBal7);

        remitNumberField = findViewById(R.id.remm_num);
        billNumberField = findViewById(R.id.billnum);

        //User select listener
        UsersList.userSelectListener = (String userName, String oid, String bal, String lendBal, String accountNum) -> {

            selectedUserText.setText(userName);
            accountId = accountNum;
            // Step "1" fills the balance labels of the current operationCode before the lend
            // balance is parsed, so the labels are set even when parsing fails.
            processStep("1", bal, lendBal);

            // Commas are stripped before parsing: "1,250.50" becomes 1250.5, which is above zero,
            // so isFromLend becomes "1" and the lend choice row is shown.
            double olb = Double.parseDouble(lendBal.replace(",", ""));
            if (olb > 0) {
                isFromLend = "1";
                // Only the four sections whose requests carry isFromLend (35, 51, 50, 39) have a
                // lend choice row. For other codes every row is hidden while isFromLend is still
                // "1".
                switch (operationCode) {
                    case "35":
                        rdo1.setVisibility(View.VISIBLE);
                        break;
                    case "51":
                        rdo2.setVisibility(View.VISIBLE);
                        break;
                    case "50":
                        rdo3.setVisibility(View.VISIBLE);
                        break;
                    case "39":
                        rdo7.setVisibility(View.VISIBLE);
                        break;
                    default:
                        rdo1.setVisibility(View.GONE);
                        rdo2.setVisibility(View.GONE);
                        rdo3.setVisibility(View.GONE);
                        rdo7.setVisibility(View.GONE);
                        break;
                }

            } else {
                // A zero or negative lend balance hides every lend row and sends "0".
                isFromLend ="0";
                rdo1.setVisibility(View.GONE);
                rdo2.setVisibility(View.GONE);
                rdo3.setVisibility(View.GONE);
                rdo7.setVisibility(View.GONE);
            }
        };

        // Opens the confirmation query screen; see OpenConfirmOrdersListener.
        btnOrderConfirm.setOnClickListener(new OpenConfirmOrdersListener());
        btncashReceipt.setOnClickListener(view -> {
            //toggle section 1
            if (layVisible1) {
                //open section 1
                selectedUserText = findViewById(R.id.txtUserId1);
                submitButton = findViewById(R.id.btnSubmit1);
                Button resetButton = findViewById(R.id.btnReset1);
                //setup visibility
                imgExpand1.setImageResource(R.drawable.ic_open);
                showLayout(this, lay1);
                // collapseAllSections ends with resetSection(10), which clears every section's
                // fields, empties accountId and the text of the just-bound selectedUserText, and
                // sets all layVisible flags to true; setting layVisible1 to false therefore has to
                // come after this call.
                collapseAllSections(this, imgExpand2, imgExpand3, imgExpand4, imgExpand5, imgExpand6, imgExpand7, lay7, lay2, lay3, lay4, lay5, lay6);
                layVisible1 = false;
            } else {
                //collapse
                hideLayout(this, lay1);
                imgExpand1.setImageResource(R.drawable.ic_close);
                layVisible1 = true;
            }
            // The code is set on collapse as well as on open, so a collapsed section stays the
            // target of processStep until another card is clicked.
            operationCode = "35";
        });

        // Same toggle as section 1 for code 51; this section also owns remitNumberField and the
        // network spinner that submitOperation sends.
        btnremittEntry.setOnClickListener(view -> {
            //toggle section 2
            if (layVisible2) {
                //open section 2
                submitButton = findViewById(R.id.btnSubmit2);
                Button resetButton = findViewById(R.id.btnReset2);
                //setup visibility
                imgExpand2.setImageResource(R.drawable.ic_open);
                selectedUserText = findViewById(R.id.txtUserId2);
                showLayout(this, lay2);
                collapseAllSections(this, imgExpand1, imgExpand3, imgExpand4, imgExpand5, imgExpand6, imgExpand7, lay7, lay1, lay3, lay4, lay5, lay6);
                layVisible2 = false;
            } else {
                //collapse
                hideLayout(this, lay2);
                imgExpand2.setImageResource(R.drawable.ic_close);
                layVisible2 = true;
            }
            operationCode = "51";
        });

        // Same toggle for code 50; billNumberField belongs to this section and submitOperation
        // sends it as Remmit_Number.
        btndirectDeposit.setOnClickListener(view -> {
            //toggle section 3
            if (layVisible3) {
                //open section 3
                showLayout(this, lay3);
                submitButton = findViewById(R.id.btnSubmit3);
                Button resetButton = findViewById(R.id.btnReset3);
                //setup visibility
                selectedUserText = findViewById(R.id.txtUserId3);
                collapseAllSections(this, imgExpand1, imgExpand2, imgExpand4, imgExpand5, imgExpand6, imgExpand7, lay7, lay2, lay1, lay4, lay5, lay6);
                imgExpand3.setImageResource(R.drawable.ic_open);
                layVisible3 = false;
            } else {
                //collapse
                hideLayout(this, lay3);
                imgExpand3.setImageResource(R.drawable.ic_close);
                layVisible3 = true;
            }
            operationCode = "50";
        });

        // Same toggle for code 20, the only section whose request carries operationTypeFlag from
        // the give/get radio group.
        btnLend.setOnClickListener(view -> {
            //toggle section 4
            if (layVisible4) {
                //open section 4
                showLayout(this, lay4);
                selectedUserText = findViewById(R.id.txtUserId4);
                submitButton = findViewById(R.id.btnSubmit4);
                Button resetButton = findViewById(R.id.btnReset4);
                //setup visibility
                collapseAllSections(this, imgExpand1, imgExpand3, imgExpand2, imgExpand5, imgExpand6, imgExpand7, lay7, lay2, lay3, lay1, lay5, lay6);
                imgExpand4.setImageResource(R.drawable.ic_open);
                layVisible4 = false;
            } else {
                //collapse
                hideLayout(this, lay4);
                imgExpand4.setImageResource(R.drawable.ic_close);
                layVisible4 = true;
            }
            operationCode = "20";
        });

        // Same toggle for code 52; its request puts the remittance account before the customer.
        btnDailyEntry.setOnClickListener(view -> {
            //toggle section 5
            if (layVisible5) {
                //open section 5
                selectedUserText = findViewById(R.id.txtUserId5);
                submitButton = findViewById(R.id.btnSubmit5);
                Button resetButton = findViewById(R.id.btnReset5);
                //setup visibility
                showLayout(this, lay5);
                collapseAllSections(this, imgExpand1, imgExpand2, imgExpand3, imgExpand4, imgExpand6, imgExpand7, lay7, lay2, lay3, lay4, lay1, lay6);
                imgExpand5.setImageResource(R.drawable.ic_open);
                layVisible5 = false;
            } else {
                //collapse
                hideLayout(this, lay5);
                imgExpand5.setImageResource(R.drawable.ic_close);
                layVisible5 = true;
            }
            operationCode = "52";
        });


        // Section 6 (code "2") binds no user text view, so selectedUserText keeps pointing at the
        // view bound before it. Its open state is tracked in layVisible7.
        btnPayToMain.setOnClickListener(view -> {
            //toggle section 6
            if (layVisible7) {
                //open section 6
                showLayout(this, lay6);
                submitButton = findViewById(R.id.btnSubmit6);
                Button resetButton = findViewById(R.id.btnReset6);
                collapseAllSections(this, imgExpand1, imgExpand2, imgExpand3, imgExpand4, imgExpand5, imgExpand7, lay7, lay2, lay3, lay4, lay5, lay1);
                imgExpand6.setImageResource(R.drawable.ic_open);
                layVisible7 = false;
            } else {
                //collapse
                hideLayout(this, lay6);
                imgExpand6.setImageResource(R.drawable.ic_close);
                layVisible7 = true;
            }
            operationCode = "2";
        });

        // Section 7 (code 39) tracks its open state in layVisible6.
        btnCashExchange.setOnClickListener(view -> {
            //toggle section 7
            if (layVisible6) {
                //open section 7
                showLayout(this, lay7);
                selectedUserText = findViewById(R.id.txtUserId7);
                submitButton = findViewById(R.id.btnSubmit7);
                Button resetButton = findViewById(R.id.btnReset7);
                //setup visibility
                collapseAllSections(this, imgExpand1, imgExpand2, imgExpand3, imgExpand4, imgExpand5, imgExpand6, lay1, lay2, lay3, lay4, lay5, lay6);
                imgExpand7.setImageResource(R.drawable.ic_open);
                layVisible6 = false;
            } else {
                hideLayout(this, lay7);
                imgExpand7.setImageResource(R.drawable.ic_close);
                layVisible6 = true;
            }
            operationCode = "39";
        });
    }

                    /*
                    *set spinner items for different type
                    * s: spener object
                    * Cs: currency spinner
                    * spType: 0-remittance 1-currency
                     */
    public final void setSpinnerItems(EditSpinner s, Spinner Cs,int spType) {
                    // If fillSpinner throws, the exception is swallowed before the currency
                    // listener is attached, so that currency spinner then never changes
                    // currencyFlag.
                    try {
                        ArrayList jreq;
                        if (spType==0)
                        {
                         jreq = AppGlobals.networkClient.getRemitAccounts();
                        AppGlobals.accountHelper.fillSpinner(s, jreq, thiscontext);
                        // An empty tag means no account chosen; SpinnerTagUpdater replaces it with
                        // the chosen item's tag, which processStep sends and validateInputs
                        // checks.
                        s.setTag("");
                        s.setEditable(false);
                        s.selectionListener = new SpinnerTagUpdater(s);
                        s.setEditable(false);
                        }
                        Cs.setTag("");
                        //setup currency spinner
                        Cs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                          @Override
                          public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                           // Matching is on the item's displayed text: the Saudi riyal entry gives
                           // "2", the US dollar entry gives "3", and any other text, including a
                           // renamed entry, gives "1".
                           switch (adapterView.getItemAtPosition(position).toString())
                           {
                             case "ريال سعودي":
                            currencyFlag = "2";
                               break;
                             case "دولار امريكي":
                        currencyFlag = "3";
                               break;
                             default:
                             currencyFlag = "1";

                           }


                          }

                  @Override
                  public void onNothingSelected(AdapterView<?> adapterView) {

                  }
                            });

                        } catch (Exception ex) {
     }
 }

    /**
     * Loads box accounts into the given spinner and stores the chosen item's tag through
     * SpinnerTagListener; a failure is swallowed and leaves the tag unset.
     */
    public final void checkVisibility(EditSpinner s) {
       //setup box account spinner
        try {
            ArrayList jreq = AppGlobals.networkClient.getBoxAccounts();
            AppGlobals.accountHelper.fillSpinner(s, jreq, thiscontext);
            s.setTag("");
            s.setEditable(false);
            s.selectionListener = new SpinnerTagListener(s);
            s.setEditable(false);
        } catch (Exception ex) {
        }
    }

 /**
  * Closes the six icons and hides the six layouts passed in, which the callers fill with every
  * section except the one being opened, then clears all sections through resetSection.
  */
 public static void collapseAllSections(FinancialOper oper, ImageView img1, ImageView img2, ImageView img3, ImageView img4, ImageView img5
            , ImageView img6, LinearLayout l7, LinearLayout l2, LinearLayout l3, LinearLayout l4, LinearLayout l5, LinearLayout l6) {
        img1.setImageResource(R.drawable.ic_close);
        img2.setImageResource(R.drawable.ic_close);
        img3.setImageResource(R.drawable.ic_close);
        img4.setImageResource(R.drawable.ic_close);
        img5.setImageResource(R.drawable.ic_close);
        img6.setImageResource(R.drawable.ic_close);
        l7.setVisibility(View.GONE);
        l6.setVisibility(View.GONE);
        l5.setVisibility(View.GONE);
        l4.setVisibility(View.GONE);
        l3.setVisibility(View.GONE);
        l2.setVisibility(View.GONE);
        // 10 lies outside 1 to 7, so resetSection takes its default branch and resets every
        // section and every layVisible flag.
        oper.resetSection(10);
    }
//Handle section steps: balance labels, submit and reset
    public final void processStep(String v, String bal, String lendBal) {
        try {

            switch (v) {
                case "1":
                    //1- instiate balance
                    switch (operationCode) {
                        case "35":
                            balanceText1.setText("");
                            lendBalanceText1.setText("");
                            balanceText1.setText(bal);
                            lendBalanceText1.setText(lendBal);
                            break;
                        case "51":
                            balanceText2.setText("");
                            lendBalanceText2.setText("");
                            balanceText2.setText(bal);
                            lendBalanceText2.setText(lendBal);
                            break;
                        case "50":
                            balanceText3.setText("");
                            lendBalanceText3.setText("");
                            balanceText3.setText(bal);
                            lendBalanceText3.setText(lendBal);
                            break;
                        case "20":
                            balanceText4.setText("");
                            lendBalanceText4.setText("");
                            balanceText4.setText(bal);
                            lendBalanceText4.setText(lendBal);
                            break;
                        case "52":
                            balanceText5.setText("");
                            lendBalanceText5.setText("");
                            balanceText5.setText(bal);
                            lendBalanceText5.setText(lendBal);
                            break;
                        case "39":
                            balanceText7.setText("");
                            lendBalanceText7.setText("");
                            balanceText7.setText(bal);
                            lendBalanceText7.setText(lendBal);
                            break;
                    }
                    break;
                case "2": {
                    //2- post operation
                    EditText noteField;
                    switch(operationCode) {
                        case "35":
                            if (validateInputs()) {
                                // Every request has six '#'-separated fields. For code 35 with
                                // amount 100, account A7, box tag B2 and isFromLend "0" this
                                // builds "35#100##A7#B2#0", with an empty third field.
                                requestStr = operationCode + "#" + amountField1.getText().toString() +
                                        "##" + accountId + "#" + (boxAccountSpinner1.getTag() != null? boxAccountSpinner1.getTag().toString():"") + "#" + isFromLend;
                                noteField = noteField1;
                            } else
                                return;
                            break;
                        case "51":
                            if (validateInputs()) {
                                // Same layout as code 35, with the remittance account tag in the
                                // fifth field.
                                requestStr = operationCode + "#" + amountField2.getText().toString() +
                                        "##" + accountId + "#" + (remitAccountSpinner2.getTag() != null? remitAccountSpinner2.getTag().toString():"") + "#" + isFromLend;
                                noteField = noteField2;
                            } else
                                return;
                            break;
                        case "50":
                            if (validateInputs()) {
                                requestStr = operationCode + "#" + amountField3.getText().toString() +
                                        "##" + accountId + "#" + (remitAccountSpinner3.getTag() != null? remitAccountSpinner3.getTag().toString():"") + "#" + isFromLend;
                                noteField = noteField3;
                            } else
                                return;
                            break;
                        case "20":
                            if (validateInputs()) {
                                // Code 20 puts operationTypeFlag third and accountId both fourth
                                // and fifth, e.g. "20#100#2#A7#A7#" for a get, ending with an
                                // empty sixth field.
                                requestStr = operationCode + "#" + amountField4.getText().toString() +
                                        "#" + operationTypeFlag + "#" + accountId + "#" + accountId + "#";
                                noteField = noteField4;
                            } else
                                return;
                            break;
                        case "52":
                            if (validateInputs()) {
                                // Code 52 puts the remittance account fourth and the customer
                                // fifth, e.g. "52#100##R5#A7#", with an empty last field.
                                requestStr = operationCode + "#" + amountField5.getText().toString() +
                                        "##" + (remitAccountSpinner5.getTag() != null? remitAccountSpinner5.getTag().toString():"") + "#" + accountId + "#" ;
                                noteField = noteField5;
                            } else
                                return;
                            break;
                        case "2":
                            if (validateInputs()) {
                                // Code "2" sends only the amount, e.g. "2#100####", leaving the
                                // last four fields empty.
                                requestStr = operationCode + "#" + amountField6.getText().toString() +
                                        "####";
                                noteField = noteField6;
                            } else
                                return;
                            break;
                        case "39":
                            if (validateInputs()) {
                                // Code 39 also puts the box account before the customer, e.g.
                                // "39#100##B7#A7#1".
                                requestStr = operationCode + "#" + amountField7.getText().toString() +
                                        "##" + (boxAccountSpinner7.getTag() != null? boxAccountSpinner7.getTag().toString():"") + "#" + accountId + "#" + isFromLend;
                                noteField = noteField7;
                            } else
                                return;
                            break;
                        default:
                            // An empty or unrecognised operationCode sends nothing.
                            return;
                    }
                    // The note travels separately in RequestModel.Notes, not inside the '#'
                    // string.
                    submitOperation(requestStr, noteField.getText().toString());
                    break;
                }
                case "3":
                    //3- reset button, continues with step 4
                    switch(operationCode)
                    {
                        case "35":
                         resetSection(1);
                            break;
                        case "51":
                         resetSection(2);
                            break;
                        case "50":
                         resetSection(3);
                            break;
                        case "20":
                         resetSection(4);
                            break;
                        case "52":
                         resetSection(5);
                            break;
                        case "2":
                         resetSection(6);
                            break;
                        case "39":
                         resetSection(7);
                            break;
                    }
                case "4":
                    //4- reset current section
                     switch (operationCode) {
                        case "35":
                         resetSection(1);
                            break;
                        case "51":
                         resetSection(2);
                            break;
                        case "50":
                         resetSection(3);
                            break;
                        case "20":
                         resetSection(4);
                            break;
                        case "52":
                         resetSection(5);
                            break;
                        case "39":
                         resetSection(7);
                            break;
                        case "2":
                         resetSection(6);
                            break;
                    }
                    break;
                    // Any step other than "1" to "4" does nothing.
                    default:
                        return;
            }

        } catch (Exception ex) {
        }
    }

                /*
                * Reset fields of section
                 */
    public final void resetSection(int seedNumber)
    {
        accountId ="";
        currencyFlag="1";
        switch (seedNumber)
        {
            case 1:
                // selectedUserText points at the user view bound last, so this clears that view's
                // text.
                selectedUserText.setText("");
                balanceText1.setText("0.0");
                lendBalanceText1.setText("0.0");
                amountField1.getText().clear();
                noteField1.getText().clear();
                currencySpinner1.setSelection(0);
                boxAccountSpinner1.setText("");
                boxAccountSpinner1.setTag("");
                break;
            case 2:
                selectedUserText.setText("");
                balanceText2.setText("0.0");
                lendBalanceText2.setText("0.0");
                amountField2.getText().clear();
                noteField2.getText().clear();
                currencySpinner2.setSelection(0);
                // Section 2 also clears the remittance number and the network spinner, whose tag
                // becomes Remmit_Network.
                remitNumberField.getText().clear();
                remittNetworkSpinner.setText("");
                remittNetworkSpinner.setTag("");
                remitAccountSpinner2.setText("");
                remitAccountSpinner2.setTag("");
                break;
            case 3:
                selectedUserText.setText("");
                balanceText3.setText("0.0");
                lendBalanceText3.setText("0.0");
                amountField3.getText().clear();
                noteField3.getText().clear();
                currencySpinner3.setSelection(0);
                remitAccountSpinner3.setText("");
                remitAccountSpinner3.setTag("");
                billNumberField.getText().clear();
                break;
            case 4:
                selectedUserText.setText("");
                balanceText4.setText("0.0");
                lendBalanceText4.setText("0.0");
                amountField4.getText().clear();
                noteField4.getText().clear();
                currencySpinner4.setSelection(0);
                // Checking giveRadio, when it was not already checked, also fires the group
                // listener, which sets the flag to "1" as well.
                operationTypeFlag = "1";
                giveRadio.setChecked(true);
                getRadio.setChecked(false);
                break;
            case 5:
                selectedUserText.setText("");
                balanceText5.setText("0.0");
                lendBalanceText5.setText("0.0");
                amountField5.getText().clear();
                noteField5.getText().clear();
                currencySpinner5.setSelection(0);
                remitAccountSpinner5.setText("");
                remitAccountSpinner5.setTag("");
                break;
            case 6:
                // Section 6 has no user, balance or account views, only amount, note and currency.
                amountField6.getText().clear();
                noteField6.getText().clear();
                currencySpinner6.setSelection(0);
                break;
            case 7:
                selectedUserText.setText("");
                balanceText7.setText("0.0");
                lendBalanceText7.setText("0.0");
                amountField7.getText().clear();
                noteField7.getText().clear();
                currencySpinner7.setSelection(0);
                boxAccountSpinner7.setText("");
                boxAccountSpinner7.setTag("");
                break;
            default:
                balanceText1.setText("0.0");
                lendBalanceText1.setText("0.0");
                amountField1.getText().clear();
                noteField1.getText().clear();
                currencySpinner1.setSelection(0);
                balanceText2.setText("0.0");
                lendBalanceText2.setText("0.0");
                amountField2.getText().clear();
                noteField2.getText().clear();
                currencySpinner2.setSelection(0);
                remitNumberField.getText().clear();
                remittNetworkSpinner.setText("");
                remittNetworkSpinner.setTag("");
                remitAccountSpinner2.setText("");
                remitAccountSpinner2.setTag("");
                balanceText3.setText("0.0");
                lendBalanceText3.setText("0.0");
                amountField3.getText().clear();
                noteField3.getText().clear();
                currencySpinner3.setSelection(0);
                remitAccountSpinner3.setText("");
                remitAccountSpinner3.setTag("");
                billNumberField.getText().clear();
                balanceText4.setText("0.0");
                lendBalanceText4.setText("0.0");
                amountField4.getText().clear();
                noteField4.getText().clear();
                currencySpinner4.setSelection(0);
                operationTypeFlag = "1";
                giveRadio.setChecked(true);
                getRadio.setChecked(false);
                balanceText5.setText("0.0");
                lendBalanceText5.setText("0.0");
                amountField5.getText().clear();
                noteField5.getText().clear();
                currencySpinner5.setSelection(0);
                remitAccountSpinner5.setText("");
                remitAccountSpinner5.setTag("");
                amountField6.getText().clear();
                noteField6.getText().clear();
                currencySpinner6.setSelection(0);
                balanceText7.setText("0.0");
                lendBalanceText7.setText("0.0");
                amountField7.getText().clear();
                noteField7.getText().clear();
                currencySpinner7.setSelection(0);
                boxAccountSpinner1.setText("");
                boxAccountSpinner1.setTag("");
                boxAccountSpinner7.setText("");
                boxAccountSpinner7.setTag("");
                isFromLend = "0";
                // Only this branch checks selectedUserText for null, since collapseAllSections can
                // run before any user view is bound, for example when the first card opened is
                // section 6.
                if(selectedUserText!=null)
                {
                    selectedUserText.setText("");
                }

                // Because all flags return to true here, each card handler sets its own flag to
                // false only after calling collapseAllSections.
                layVisible6 = true;
                layVisible7 = true;
                layVisible5 = true;
                layVisible4 = true;
                layVisible3 = true;
                layVisible2 = true;
                layVisible1 = true;
                break;
        }

    }

    public static void showLayout(FinancialOper oper, LinearLayout section) {
            section.setVisibility(View.VISIBLE);
      }

    public static void hideLayout(FinancialOper oper, LinearLayout section1) {
        section1.setVisibility(View.GONE);
    }

    /**
     * Shows one alert on BaseActivity.currentActivity for each failed check and returns false when
     * any failed. Code 35 stops at its first failure; the other codes keep checking, so several
     * alerts can appear, until a check that returns directly.
     */
    public final boolean validateInputs() {
        boolean result = true;
        try {
            switch (operationCode) {
                case "35":
                    if (accountId.equals("")) {
                        AppUtils.showAlert("الرجاء اختيار حساب العميل الدائن ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        return false;
                    }
                    if (boxAccountSpinner1.getTag().toString().equals("")) {
                        AppUtils.showAlert("الرجاء تحديد نوع الصندوق المدين ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        return false;
                    }
                    if (amountField1.getText().toString().equals("")) {
                        AppUtils.showAlert("الرجاء ادخال المبلغ ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        amountField1.requestFocus();
                        return false;
                    }
                    break;
                case "51":
                    if (accountId.equals("")) {
                        AppUtils.showAlert("الرجاء اختيار حساب العميل الدائن ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        // A failure here only clears result, so the following checks still run.
                        result = false;
                    }
                    if (remitAccountSpinner2.getTag().toString().equals("")) {
                        AppUtils.showAlert("الرجاء تحديد نوع الصندوق المدين ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        result = false;
                    }
                    if (remittNetworkSpinner.getTag() == null || remittNetworkSpinner.getTag().toString().equals("")) {
                        AppUtils.showAlert("الرجاء تحديد نوع شبكة الحواله ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        result = false;
                    }
                    if (amountField2.getText().toString().equals("")) {
                        AppUtils.showAlert("الرجاء ادخال المبلغ ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        amountField2.requestFocus();
                        return false;
                    }

                    break;
                case "50":
                    if (accountId.equals("")) {
                        AppUtils.showAlert("الرجاء اختيار حساب العميل الدائن ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        result = false;
                    }
                    if (remitAccountSpinner3.getTag().toString().equals("")) {
                        AppUtils.showAlert("الرجاء تحديد نوع الصندوق المدين ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        result = false;
                    }
                    if (amountField3.getText().toString().equals("")) {
                        AppUtils.showAlert("الرجاء ادخال المبلغ ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        amountField3.requestFocus();
                        return false;
                    }
                    break;
                case "20":
                    if (accountId.equals("")) {
                        AppUtils.showAlert("الرجاء اختيار حساب العميل الدائن ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        result = false;
                    }
                    if (amountField4.getText().toString().equals("")) {
                        AppUtils.showAlert("الرجاء ادخال المبلغ ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        amountField4.requestFocus();
                        return false;
                    }
                    break;
                case "52":
                    if (accountId.equals("")) {
                        AppUtils.showAlert("الرجاء اختيار حساب العميل المدين ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        result = false;
                    }
                    if (amountField5.getText().toString().equals("")) {
                        AppUtils.showAlert("الرجاء ادخال المبلغ ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        amountField5.requestFocus();
                        result = false;
                    }
                    if (remitAccountSpinner5.getTag().toString().equals("")) {
                        AppUtils.showAlert("الرجاء تحديد نوع الصندوق الدائن ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        return false;
                    }

                    break;
                case "2":
                    // Code "2" checks only the amount, since its request carries no account.
                    if (amountField6.getText().toString().equals("")) {
                        AppUtils.showAlert("الرجاء ادخال المبلغ ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        amountField6.requestFocus();
                        return false;
                    }
                    break;
                case "39":
                    // Code 39 checks the amount, then the box account, then the customer, and
                    // returns at once only when the customer is missing.
                    if (amountField7.getText().toString().equals("")) {
                        AppUtils.showAlert("الرجاء ادخال المبلغ ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        amountField7.requestFocus();
                        result = false;
                    }
                    if (boxAccountSpinner7.getTag().toString().equals("")) {
                        AppUtils.showAlert("الرجاء تحديد نوع الصندوق الدائن ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        result = false;
                    }
                    if (accountId.equals("")) {
                        AppUtils.showAlert("الرجاء اختيار حساب العميل المدين ", BaseActivity.currentActivity.getResources().getString(R.string.act_error), BaseActivity.currentActivity);
                        return false;
                    }
                    break;
            }
        } catch (Exception ex) {

        }
        return result;

    }

                /*
                    * Submit all Fins differint operation using web service
                    * requestStr = request fins data spiretd by #
                    * note text
                     */
    public final void submitOperation(String requestStr, String note) {

        try {
            AppGlobals.showProgressDialog(currentActivity);
            String connSeper = currentActivity.getResources().getString(R.string.smstext_parser);
            // The user token joins requestPrefix, the current time in milliseconds, the word
            // FINOPERATION and the device id with that separator; it is then encrypted with
            // cryptoKey, as the operation string is.
            String uToken = AppUtils.requestPrefix + connSeper + System.currentTimeMillis() + connSeper + ("FINOPERATION") + connSeper + Crypto.getDeviceId(currentActivity);
            AppRequestTyped<RequestModel> request = new AppRequestTyped<>();
            final Gson json = new Gson();
            request.AppId = AppUtils.appId;
            // Long.parseLong throws if userOid is not a number; the catch below then dismisses the
            // dialog and shows the exception message.
            request.UserOID = Long.parseLong(AppUtils.userOid);
            request.UserToken = Crypto.encrypt(uToken, AppUtils.cryptoKey);
            request.OperationToken = Crypto.encrypt(requestStr, AppUtils.cryptoKey);
            request.RequestData = new RequestModel();
            // Only code 51 sends the remittance number and only code 50 the bill number, both in
            // Remmit_Number; every other code sends an empty string.
            request.RequestData.Remmit_Number = operationCode.equals("51") ? remitNumberField.getText().toString() :
               operationCode.equals("50") ? billNumberField.getText().toString() : "";
               // The network tag is sent with every code, and is empty when the spinner has no
               // tag.
               request.RequestData.Remmit_Network =remittNetworkSpinner.getTag() != null? remittNetworkSpinner.getTag().toString():"";
                 request.RequestData.Notes = note;
                 // The shown code only ever sets currencyFlag to "1", "2" or "3", so this parse
                 // succeeds.
                 request.RequestData.Currency = Integer.parseInt(currencyFlag);
                 // Gson turns the typed request into JSON text, which is parsed again into the
                 // JSONObject that DoOperation takes.
                 JSONObject jreq = new JSONObject(json.toJson(request));
                 DoOperation finOpr = new DoOperation(currentActivity, jreq, "DoReqOp");
                finOpr.SenReqDate(new getReqResult() {

                @Override
                public void getValue(String response) {
                    submitButton.setEnabled(true);
                    AppGlobals.dismissDialog();
                    // OK and HOLD replies must have at least three parts, since token[1] and
                    // token[2] are read, e.g. "OK<sep>token<sep>balance".
                    String[] token = response.split(BaseActivity.currentActivity.getResources().getString(R.string.smstext_parser));
                    // toUpperCase makes the status match regardless of case.
                    if (token[0].toUpperCase().equals("OK") || token[0].toUpperCase().equals("HOLD")) {
                        operationToken = token[1];
                        AppUtils.balance = token[2];
                        if (token[0].toUpperCase().equals("HOLD")) {
                            // HOLD only shows a warning that the operation is still in progress,
                            // with no sound and no success dialog.
                            DialogUtils.showMessage(currentActivity, R.string.act_warning, "العملية قيد التنفيذ", currentActivity);
                        } else {
                            MediaPlayer ms = MediaPlayer.create(currentActivity, R.raw.succ_op);
                            // The sound plays only when the SoundVal preference is true; otherwise
                            // the player is released at once.
                            if (App.prefs.getBoolean("SoundVal")) {
                                ms.setOnCompletionListener(MediaPlayer::release);
                                ms.start();
                            } else
                                ms.release();
                            //setup print receipt callback
                            DialogHelper.callback = new PrintReceiptAction(thiscontext);
                            MediaPlayer ms2 = MediaPlayer.create(currentActivity, R.raw.succ_op);
                            if (App.prefs.getBoolean("SoundVal") && !ms.isPlaying()) {
                                ms2.setOnCompletionListener(MediaPlayer::release);
                                ms2.start();
                            } else
                                ms2.release();
                            DialogHelper.showConfirm(currentActivity,
                                    currentActivity.getResources().getString(R.string.success_proc) + "\n" +
                                            currentActivity.getResources().getString(R.string.act_balace) + " " + AppUtils.balance + " " + currentActivity.getResources().getString(R.string.act_rial),
                                            currentActivity.getResources().getString(R.string.act_succes), currentActivity.getResources().getString(R.string.act_ok)
                                            , currentActivity.getResources().getString(R.string.act_oper_print));
                        }
                        // OK and HOLD replies both refresh the shared balance displays with the
                        // balance from token[2].
                        MainActivity.updateBalanceLabels();
                        BaseActivity.refreshBalance();
                        // balanceText is not declared in this class, so it comes from a
                        // superclass; it ends up showing the balance title, then ": (", the
                        // balance and ")".
                        DialogUtils.appendAndSetText(new StringBuilder().append(currentActivity.getResources().getString(R.string.lyt_balance_title)).append(": ("), AppUtils.balance, ")", balanceText);
                    } else
                        if (token.length >=3) {
                            // Other replies with at least three parts show "(token[1]): token[2]"
                            // as a warning.
                            DialogUtils.showMessage(currentActivity, R.string.act_warning, "(" + token[1] + "): " + token[2], currentActivity);
                        }
                        else
                        {
                            // Replies with fewer than three parts show the generic failure
                            // message.
                            DialogUtils.showMessage(currentActivity, R.string.act_fail, currentActivity.getResources().getString(R.string.fail_proc), currentActivity);
                        }
            }

                        @Override
                        public void getErrorValue(String response) {
                            // An error reply only re-enables the submit button.
                            submitButton.setEnabled(true);
                        }
            });
        } catch (Exception ex) {
         ex.printStackTrace();
         AppGlobals.dismissDialog();
         DialogUtils.showMessage(currentActivity, R.string.act_warning, ex.getMessage(), currentActivity);
        }
    }

    /**
     * Dispatches clicks by view id: user views open UsersList, submit buttons run step "2", reset
     * buttons step "3", and the two lend radio buttons set isFromLend. Clicks from any other view
     * do nothing.
     */
    public void SelectItem(View v) {
    String bfTag;
    if(v.getId() == R.id.txtUserId1 ||v.getId() == R.id.txtUserId2 ||v.getId() == R.id.txtUserId3 ||v.getId() == R.id.txtUserId4 ||v.getId() == R.id.txtUserId5 || v.getId() == R.id.txtUserId7)
    { selectedUserText = findViewById (v.getId());
    Intent newPage = new Intent(currentActivity, UsersList.class);
    newPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    currentActivity.startActivity(newPage);}
    else if(v.getId() == R.id.btnSubmit1 || v.getId() == R.id.btnSubmit2 || v.getId() == R.id.btnSubmit3
            || v.getId() == R.id.btnSubmit4 || v.getId() == R.id.btnSubmit5|| v.getId() == R.id.btnSubmit6|| v.getId() == R.id.btnSubmit7)
{
    // submitButton is rebound to the clicked button so the reply callbacks re-enable that same
    // button.
    submitButton = findViewById (v.getId());
    processStep ( "2", "", "");
}
    else if(v.getId() == R.id.btnReset1|| v.getId() == R.id.btnReset2 || v.getId() == R.id.btnReset3
            || v.getId() == R.id.btnReset4 || v.getId() == R.id.btnReset5|| v.getId() == R.id.btnReset6|| v.getId() == R.id.btnReset7)
{
    Button resetBtn = findViewById (v.getId());
    processStep ( "3", "", "");
    }
    else if(v.getId() == R.id.rdo_getLent )
{
        // Lets the user override the value userSelectListener set from the lend balance.
        bfTag = "1";
        isFromLend = bfTag;
    }
    else if(v.getId() == R.id.rdo_not_get   )
{
        bfTag = "0";
        isFromLend = bfTag;
}}

}
