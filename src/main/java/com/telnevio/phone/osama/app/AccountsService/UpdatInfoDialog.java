/*
 * A read-only detail screen for one transaction. It fills its text fields and a green or red icon
 * from Intent extras, and gives two ways out. OK only closes it. Cancel closes it and opens
 * UpdatCustomerInfoDialog with the same extras except CusIcon, so the next screen gets the
 * account, type and transaction identifiers. The extras bundle must be present and CusIcon must be
 * non-null, because both are used without checks.
 */
package com.telnevio.phone.osama.app.AccountsService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnevio.phone.osama.app.R;

public class UpdatInfoDialog extends Activity {
    /**
     * Keeps a reference to this activity so the anonymous click listeners can pass it as the
     * Intent context.
     */
    public UpdatInfoDialog self;
    public TextView customerNameText;
    public TextView amountText;
    public TextView dateText;
    public TextView currencyText;
    public TextView detailsText;
    public ImageView iconImage;
    public Button okButton;
    public Button cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_info_dialog);

        self = this;

        customerNameText = (TextView) findViewById(R.id.cus_name);
        amountText = (TextView) findViewById(R.id.det_amount);
        dateText = (TextView) findViewById(R.id.det_date);
        currencyText = (TextView) findViewById(R.id.det_curr);
        detailsText = (TextView) findViewById(R.id.det_dtials);
        iconImage = (ImageView) findViewById(R.id.im);

        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancle);

        // Every value here is read by key as a String. A key the caller did not supply yields
        // null, which setText shows as empty text.
        Bundle parameters = getIntent().getExtras();
        String cusName = parameters.getString("CusName");
        String cusAmount = parameters.getString("CusAmount");
        String cusDate = parameters.getString("CusDate");
        String cusCurrency = parameters.getString("CusCurrency");
        // Only the identifiers are declared final, but the other strings are never reassigned, so
        // they are effectively final and the Cancel listener can capture them too.
        final String cusCurrencyOID = parameters.getString("CusCurrencyOID");
        String cusDetails = parameters.getString("CusDetails");
        String cusIcon = parameters.getString("CusIcon");
        final String accGuid = parameters.getString("AccGUID");
        final String accTransType = parameters.getString("AccTransType");
        final String transGuid = parameters.getString("TransGUID");

        customerNameText.setText(cusName);
        amountText.setText(cusAmount);
        detailsText.setText(cusDetails);
        currencyText.setText(cusCurrency);
        dateText.setText(cusDate);
        // Only the exact string "1" selects the green icon. Any other value, such as "0" or "2",
        // shows the red one.
        if (cusIcon.equals("1")) {
            iconImage.setImageResource(R.drawable.ic_gr);
        } else {
            iconImage.setImageResource(R.drawable.ic_red);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only marks this activity for closing, so the Intent below is still
                // built and started from this context.
                finish();
                Intent clientShow = new Intent(self, UpdatCustomerInfoDialog.class);
                clientShow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Forwards the original values under the same keys, so UpdatCustomerInfoDialog
                // reads the extras exactly as this screen received them.
                clientShow.putExtra("CusName", cusName);
                clientShow.putExtra("CusAmount", cusAmount);
                clientShow.putExtra("CusDate", cusDate);
                clientShow.putExtra("CusCurrency", cusCurrency);
                clientShow.putExtra("CusCurrencyOID", cusCurrencyOID);
                clientShow.putExtra("CusDetails", cusDetails);

                clientShow.putExtra("AccGUID", accGuid);
                clientShow.putExtra("AccTransType", accTransType);
                clientShow.putExtra("TransGUID", transGuid);
                startActivity(clientShow);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK saves nothing and passes nothing back. It just closes the screen.
                finish();
            }
        });
    }
}
