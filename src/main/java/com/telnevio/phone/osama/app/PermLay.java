/*
 * Shows a permission explanation passed in the PermDetail extra. On yes, it asks for the
 * permission chosen by the PermType extra through PermissionActivity: types 2, 3 and 4 map to
 * camera, contacts and external storage reads, and any other value requests nothing. Both buttons
 * close the screen.
 */
package com.telnevio.phone.osama.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.callbacks.PermissionActivity;

public class PermLay extends Activity {
    /**
     * Static context handed to requestPermission; it must be set before yes is tapped.
     */
    public static Context appContext;
    public Button yesButton, noButton;
    public TextView permTypeText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        this.yesButton = (Button) findViewById(R.id.btn_yes);
        this.noButton = (Button) findViewById(R.id.btn_No);

        this.permTypeText = (TextView) findViewById(R.id.per_type);
        // Cleared first, then set from the extra.
        this.permTypeText.setText(null);
        Bundle extras = getIntent().getExtras();
        String PermDetail = extras.getString("PermDetail");
        this.permTypeText.setText(PermDetail);

        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are read again at tap time rather than kept from onCreate.
                Bundle extras = PermLay.this.getIntent().getExtras();
                PermissionActivity mPermActivity;
                int type = extras.getInt("PermType");
                switch (type) {
                    case 2:
                        mPermActivity = new PermissionActivity();
                        mPermActivity.requestPermission(appContext, "android.permission.CAMERA");
                        break;
                    case 3:
                        mPermActivity = new PermissionActivity();
                        mPermActivity.requestPermission(appContext, "android.permission.READ_CONTACTS");
                        break;
                    case 4:
                        mPermActivity = new PermissionActivity();
                        mPermActivity.requestPermission(appContext, "android.permission.READ_EXTERNAL_STORAGE");
                        break;
                }
                // Finishes right after issuing the request, whatever the type.
                PermLay.this.finish();
            }
        });
        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermLay.this.finish();
            }
        });
    }
}
