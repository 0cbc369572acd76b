/*
 * Lets the user add a new Wi-Fi category or edit an existing one, then sends the change to the
 * server. onCreate reads the intent extras into static fields and, in update mode, fills the
 * inputs from them. The add button joins the inputs into a separator-delimited operation token and
 * builds a user token. sendRequest encrypts both tokens, wraps them in an AppRequestTyped and
 * hands the JSON to DoOperation with an AddCatResponseHandler. resetForm clears the inputs and
 * switches the shared static updateState back to add mode, which the next click reads.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import app.callbacks.AppGlobals;
import app.wifi.ui.AddCatResponseHandler;
import app.wifi.ui.AddCatSpinnerListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import utils.AppUtils;

import org.json.JSONObject;

public class Add_Cat_Activity extends AppCompatActivity
{

    /**
     * Self reference set in onCreate; the listeners and the static helpers use it as the Context
     * for resources, alerts and the progress dialog.
     */
    public Add_Cat_Activity activity;
    /**
     * Static, so it is shared by every instance; onCreate sets it from the UpdateState extra, and
     * resetForm clears it.
     */
    public static boolean updateState;
    public static String networkId;
    public static String catId;
    public static String catName;
    public static String catPrice;
    public static String catDescription;
    public static String catUnit;
    public static String catCabinet;
    public static String buttonText;
    public static String title;


    public EditText catNameInput;
    public EditText priceInput;
    public EditText unitNumInput;
    public EditText amountInput;
    public EditText descriptionInput;
    public Button addButton;
    public Button newButton;
    public Spinner stateSpinner;
    public TextView titleText;
    public Toolbar toolbar;
    /**
     * Sent as the first field of the operation token. It stays "1" in add mode and is replaced by
     * the oprType extra in update mode.
     */
    public String operationType = "1";
    /**
     * Written as the eighth field of an update request. StringBuilder appends the text "null" if
     * it was never set.
     */
    public String categoryToken;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_cat_activity);

        titleText = findViewById(R.id.title_text);
        this.activity = this;
        // The title comes from the static title field, which this class never assigns, so it has
        // to be set before the activity starts.
        titleText.setText(title);
        toolbar = findViewById(R.id.toolbar);
        Button resetButton = findViewById(R.id.btn_reset);
        catNameInput = findViewById(R.id.cat_name);
        priceInput = findViewById(R.id.cat_pric);
        unitNumInput = findViewById(R.id.unit_num);
        amountInput = findViewById(R.id.add_amount);
        descriptionInput = findViewById(R.id.cat_dscrib);
        addButton = findViewById(R.id.btn_add_cat);
        stateSpinner = findViewById(R.id.cat_state);
        newButton = findViewById(R.id.btn_New);
        // getExtras() must return a bundle here, because the calls below dereference it without a
        // null check.
        Bundle extras = getIntent().getExtras();
        networkId = extras.getString("NWId");
        updateState = extras.getBoolean("UpdateState");

        if (updateState)
        {
            networkId = extras.getString("NWId");
            catName = extras.getString("Cat_Name");
            catId = extras.getString("Cat_id");
            catPrice = extras.getString("Cat_price");
            catDescription = extras.getString("Cat_Desc");
            catCabinet = extras.getString("Cat_Cab");
            buttonText = extras.getString("btnTxt");
            // The inputs are filled crosswise: Cat_Unit goes into amountInput and Cat_Cab goes
            // into unitNumInput, matching the field order the click handler sends.
            catUnit = extras.getString("Cat_Unit");
            addButton.setText(buttonText);
            operationType = extras.getString("oprType");
            catNameInput.setText(catName);
            priceInput.setText(catPrice);
            descriptionInput.setText(catDescription);
            amountInput.setText(catUnit);
            unitNumInput.setText(catCabinet);
        }

        addButton.setOnClickListener(new View.OnClickListener()
        {
            // Rebuilt from scratch on every click, so no text from an earlier request is carried
            // over.
            StringBuilder s;
            @Override
            public void onClick(View v)
            {
                boolean status = true;
                // The separator placed between every token field comes from a string resource.
                String smstext_parser = Add_Cat_Activity.this.activity.getResources().getString(R.string.smstext_parser);

                // Only add mode checks the name and price. Update mode sends the inputs as
                // entered.
                if (!updateState)
                {
                    String catName = catNameInput.getText().toString();
                    String price = priceInput.getText().toString();
                    // A blank name, or a price that is blank or exactly "0", shows an error alert
                    // and moves focus to the bad field. A price such as "00" still passes.
                    if (catName.length() == 0 || TextUtil.textEquals(catNameInput, ""))
                    {
                        AppUtils.showAlert("اسم الفئة غير صحيح الرجاء التأكد من تعبئة الحقل!", Add_Cat_Activity.this.activity.getResources().getString(R.string.act_error), Add_Cat_Activity.this.activity);
                        catNameInput.requestFocus();
                        status = false;
                    }
                    else if (price.length() == 0 || TextUtil.textEquals(priceInput, "") || TextUtil.textEquals(priceInput, "0"))
                    {
                        status = false;
                        AppUtils.showAlert("سعر الفئة غير صحيح الرجاء التأكد من ادخال سعر للفئة !", Add_Cat_Activity.this.activity.getResources().getString(R.string.act_error), Add_Cat_Activity.this.activity);
                        priceInput.requestFocus();
                    }

                    // One failed check is enough to stop, so nothing is built or sent.
                    if (!status)
                    {
                        return;
                    }

                    StringBuilder tokenBuilder = new StringBuilder();
                    // The user token is the request prefix, separators and the MANAGEWIFICAT
                    // command, followed by a separator and the device id.
                    TextUtil.appendParts(tokenBuilder, AppUtils.requestPrefix, smstext_parser, smstext_parser, "MANAGEWIFICAT");
                    String userToken = tokenBuilder.append(smstext_parser).append(Crypto.getDeviceId(Add_Cat_Activity.this.activity)).toString();
                    this.s = new StringBuilder();
                    // Add fields in order are: type, network, name, price, unit, amount, "1",
                    // description. For example, 1, 7, Day, 500, 2, 10 and x with separator S give
                    // 1S7SDayS500S2S10S1Sx.
                    this.s.append(operationType).append(smstext_parser);
                    this.s.append(networkId).append(smstext_parser);
                    this.s.append(catNameInput.getText().toString().trim()).append(smstext_parser);
                    this.s.append(priceInput.getText().toString().trim()).append(smstext_parser);
                    this.s.append(unitNumInput.getText().toString().trim()).append(smstext_parser);
                    this.s.append(amountInput.getText().toString().trim()).append(smstext_parser);

                    // The fixed "1" holds the slot that update requests fill with categoryToken.
                    s.append("1").append(smstext_parser);
                    s.append(descriptionInput.getText().toString().trim());

                    Add_Cat_Activity.sendRequest(Add_Cat_Activity.this, userToken, this.s.toString());
                }
                else
                {
                    StringBuilder tokenBuilder = new StringBuilder();
                    TextUtil.appendParts(tokenBuilder, AppUtils.requestPrefix, smstext_parser, smstext_parser, "MANAGEWIFICAT");
                    String token = tokenBuilder.append(smstext_parser).append(Crypto.getDeviceId(Add_Cat_Activity.this.activity)).toString();
                    this.s = new StringBuilder();
                    this.s.append(operationType).append(smstext_parser);
                    this.s.append(networkId).append(smstext_parser);
                    // Update requests put the category id third, so every later field moves one
                    // place to the right of the add layout.
                    this.s.append(catId).append(smstext_parser);
                    this.s.append(catNameInput.getText().toString().trim()).append(smstext_parser);
                    this.s.append(priceInput.getText().toString().trim()).append(smstext_parser);
                    this.s.append(unitNumInput.getText().toString().trim()).append(smstext_parser);
                    this.s.append(amountInput.getText().toString().trim()).append(smstext_parser);
                    s.append(categoryToken).append(smstext_parser);
                    s.append(descriptionInput.getText().toString().trim());

                    Add_Cat_Activity.sendRequest(Add_Cat_Activity.this, token, this.s.toString());
                }

            }
        });

        newButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                catNameInput.setFocusable(true);
                // Takes the form back to add mode, so the next click validates the inputs and
                // leaves out the category id.
                Add_Cat_Activity.resetForm(Add_Cat_Activity.this);
            }
        });
        stateSpinner.setTag("");
        // The listener gets the activity so it can act on its fields; the tag cleared just above
        // is reset again by resetForm.
        stateSpinner.setOnItemSelectedListener(new AddCatSpinnerListener(this));

        ImageButton actionBarHome = toolbar.findViewById(R.id.action_bar_home);
        actionBarHome.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The form is reset before finishing, so the static updateState does not keep the
                // edit mode for whoever reads it next.
                Add_Cat_Activity.resetForm(Add_Cat_Activity.this);
                Add_Cat_Activity.this.finish();
            }
        });
    }

    // Both tokens are encrypted with the shared key before the request is sent.
    public static void sendRequest(Add_Cat_Activity activity, String userToken, String operationToken)
    {
        // The dialog is shown before the request is built; if building fails, the catch block
        // dismisses it.
        AppGlobals.showProgressDialog(activity.activity);
        try
        {
            AppRequestTyped appRequest = new AppRequestTyped();
            Gson serializer = new Gson();
            appRequest.AppId = AppUtils.appId;
            // Throws NumberFormatException when userOid is not numeric. The catch below closes the
            // progress dialog, reports it as a warning and nothing is sent.
            appRequest.UserOID = Long.parseLong(AppUtils.userOid);
            appRequest.UserToken = Crypto.encrypt(userToken, AppUtils.cryptoKey);
            appRequest.OperationToken = Crypto.encrypt(operationToken, AppUtils.cryptoKey);

            // Gson turns the request object into JSON text, which is then parsed into the
            // JSONObject that DoOperation expects.
            JSONObject jMessageObj = new JSONObject(serializer.toJson(appRequest));
            // "DoReqOp" names the server operation. The result is passed to AddCatResponseHandler,
            // which holds this activity.
            DoOperation doOperation = new DoOperation(activity.activity, jMessageObj, "DoReqOp");
            doOperation.SenReqDate(new AddCatResponseHandler(activity));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppGlobals.dismissDialog();
            AppUtils.showAlert(e.getMessage(), activity.activity.getResources().getString(R.string.act_warning), activity.activity);
        }
    }

    public static void resetForm(Add_Cat_Activity activity)
    {
        activity.catNameInput.setText("");
        activity.priceInput.setText("");
        activity.unitNumInput.setText("");
        activity.amountInput.setText("");
        activity.descriptionInput.setText("");
        activity.addButton.setText("");
        activity.stateSpinner.setTag("");
        // Restores the add-mode default so that the next request's first field is "1".
        activity.operationType = "1";
        activity.addButton.setText("اضافة فئة");
        activity.titleText.setText("اضافة فئة جديدة");
        // Static, so the add-mode switch reaches the click handler, which reads this flag at click
        // time.
        Add_Cat_Activity.updateState = false;
    }
}
