/*
 * Drives a currency exchange form. onCreate binds the views, loads prices and the currency list
 * from AppGlobals.networkClient, fills the spinner and wires the buttons. The submit handler
 * checks that an amount was typed, then builds a '#'-separated command (prefix, current time in
 * milliseconds, the word Exchange, device id) and '#'-separated parameters, and passes both to
 * DoOperation, whose reply goes to ExchangeResponseHandler. Query and cancel clicks go to
 * ClickListener and ClickActionListener with code 5, and spinner picks go to
 * CurrencySpinnerListener; each is given this activity, so they can reach its public fields.
 */
package com.telnevio.phone.osama.app.additional_service;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import aavax.xml.stream.DialogUtils;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.EditSpinner;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import listeners.ClickListener;

import java.util.ArrayList;

import handlers.CurrencySpinnerListener;
import handlers.ExchangeResponseHandler;
import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import app.channel.ui.ClickActionListener;
import utils.AppUtils;

public class Buy_Sale_CurrencyActivity extends BaseActivity {


    public EditSpinner currencySpinner;

    public Button queryButton;
    public EditText amountInput;
    public EditText noteInput;
    public TextView exchangePriceText;
    public Button submitButton;
    public Button cancelButton;
    public TextView exchangeQueryText;

    public DatabaseHelper rateService;
    public String[] rates;
    /**
     * Starts as "1" so the first price lookup has an id; it is replaced by the spinner's tag once
     * fillSpinner has run.
     */
    public String selectedCurrencyId = "1";
    public String selectedCode;
    /**
     * Static and read only once, in onCreate, for the toolbar title, so it has to be set before
     * the screen is created.
     */
    public static String titleText;
    /**
     * Sent as the fourth submit parameter through String.valueOf, so a rate that was never set
     * goes out as "0.0".
     */
    public double  rate=0;
    /**
     * Static, so it is shared by every instance; it is the first submit parameter and also the
     * starting value of the handler's errors string.
     */
    public static String selectedCurrency="";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.currency_operation_activity);
        rateService = AppGlobals.networkClient;

        currencySpinner = findViewById(R.id.cur_typee);
        queryButton     = findViewById(R.id.Buttn_Query);
        amountInput     = findViewById(R.id.CurAmount);
        noteInput       =  findViewById(R.id.cur_note);
        exchangePriceText   =  findViewById(R.id.ex_price);
        submitButton = findViewById(R.id.btn_submit);
        cancelButton = findViewById(R.id.btn_cncle);
        exchangeQueryText   =  findViewById(R.id.txt_exchange_query);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.title_text);
        toolbar_title.setText(titleText);
        ImageButton toolbar_btn_back = toolbar.findViewById(R.id.btn_back);
        toolbar_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        queryButton.setOnClickListener(new ClickListener(5, this));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String errors=selectedCurrency;
                boolean fin = true;
                try
                {
                    // Only an empty field is rejected; any other text, numeric or not, is sent
                    // exactly as typed.
                    if (amountInput.getText().toString().equals("")) {
                        errors = "المبلغ الذي ادخلتة غير صحيح ";
                        Toast.makeText(currentActivity, errors, Toast.LENGTH_LONG).show();
                        amountInput.setFocusable(true);
                            fin = false;
                    }
                    if(fin) {
                        String command = "";

                        command += AppUtils.requestPrefix + "#" + System.currentTimeMillis() + "#Exchange#" + Crypto.getDeviceId(currentActivity);
                        // Parameter order is currency, amount, currency id, rate, note; for
                        // example "USD#100#1#0.0#" when the note is empty.
                        String cparams = selectedCurrency + "#" + amountInput.getText().toString() + "#"+selectedCurrencyId +"#"+ String.valueOf (rate) +"#"+noteInput.getText().toString() ;
                            new DoOperation(command, cparams, currentActivity).DoOper(new ExchangeResponseHandler(Buy_Sale_CurrencyActivity.this));
                    }
                }
                catch (Exception ex) {
                  // Any exception from building or sending the request is shown as a warning
                  // dialog with its message.
                  DialogUtils.showMessage(currentActivity, R.string.act_warning, ex.getMessage(), currentActivity);
                }
            }
        });

        currencySpinner.setTag("");
        currencySpinner.setTag("");
        currencySpinner.setEditable(false);

        //set Hint
        rates = rateService.getCurrencyPrices(selectedCurrencyId);
        // A non-empty price array has its second entry read as the currency label for the hint, so
        // such an array needs at least two entries.
        if(rates.length>0)
        {
            amountInput.setHint("المبلغ بالعملة " + rates[1]);
        }else{
            Toast.makeText(currentActivity, "لم يتم تحديد اسعار العملات", Toast.LENGTH_LONG).show();
        }

        ArrayList currencys = rateService.getCurrencies();

        AppGlobals.accountHelper.fillSpinner(currencySpinner, currencys, currentActivity);
        // The id is whatever tag fillSpinner leaves on the spinner; the two resets to "" above
        // mean that, without one, the id becomes "".
        selectedCurrencyId = currencySpinner.getTag().toString();
        currencySpinner.selectionListener = new CurrencySpinnerListener(this);

        rateService.getCurrencyPrices("2");
        cancelButton.setOnClickListener(new ClickActionListener(5, this));

    }




}
