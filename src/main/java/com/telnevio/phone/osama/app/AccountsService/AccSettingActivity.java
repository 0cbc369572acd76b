/*
 * Shows either a settings panel or a reports panel, chosen by the static mode field, and opens the
 * matching screens when their entries are tapped. Callers must set title and mode before starting
 * this activity, because onCreate reads them only once. Each tap passes its choice to the next
 * screen by writing a static field on the target class (CategoryActivity.mode or
 * RepAccountsActivity.reportType) just before startActivity. The intents carry no extras.
 */
package com.telnevio.phone.osama.app.AccountsService;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.telnevio.phone.osama.app.AccountsService.Reports.RepAccountsActivity;
import com.telnevio.phone.osama.app.R;

import androidx.appcompat.app.AppCompatActivity;

public class AccSettingActivity extends AppCompatActivity {
    /**
     * Accounts settings page
     */
    public AccSettingActivity activity;
    /**
     * Copied into the toolbar title once in onCreate, so changing it later does not affect a page
     * already created.
     */
    public static String title = "";
    /**
     * A value of 1 shows the settings panel and 2 shows the reports panel; any other value hides
     * both.
     */
    public static int mode = 1;

    public LinearLayout settingsLayout, reportsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        setContentView(R.layout.acc_setting_activity);

        /////////////////////////////////// variables
        TextView txt_G    = findViewById(R.id.txt_groups), txt_print  = findViewById(R.id.txt_print),
                 txt_curr = findViewById(R.id.txt_currencies);
        Toolbar toolbar   =  findViewById(R.id.toolbar);

        settingsLayout    = findViewById(R.id.sett_lay);
        reportsLayout     = findViewById(R.id.rep_lay);


        // For example, with mode 2 the settings layout is GONE and the reports layout is VISIBLE.
        settingsLayout.setVisibility(mode == 1 ? View.VISIBLE: View.GONE);
        reportsLayout.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);

        CardView rep1 = findViewById(R.id.rep1),
                 rep2 = findViewById(R.id.rep2),
                 rep3 = findViewById(R.id.rep3),
                 rep4 = findViewById(R.id.rep4);

        /////////////////////////////////
        ((TextView)toolbar.findViewById(R.id.title_text)).setText(title);

        ((ImageButton)toolbar.findViewById(R.id.action_bar_home)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar home button simply closes this page, returning to whatever launched
                // it.
                finish();
            }
        });
        // group button
        txt_G.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CategoryActivity.class);
                // The static mode must be written before startActivity, because CategoryActivity
                // reads it when it loads its list; 1 makes it list groups.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                CategoryActivity.mode = 1;
                startActivity(intent);
            }
        });
        // print button
        txt_print.setOnClickListener(new NoOpClickListener());
        // currencies button
        txt_curr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CategoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // A mode of 2 makes CategoryActivity list currencies instead of groups.
                CategoryActivity.mode = 2;
                startActivity(intent);
            }
        });
        // rep1
        rep1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RepAccountsActivity.class);
                // Each report card sets its own reportType (1 to 4) before launching the shared
                // report screen, which decides what to show from that static value.
                RepAccountsActivity.reportType = 1;

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // rep2
        rep2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RepAccountsActivity.class);
                RepAccountsActivity.reportType = 2;

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // rep3
        rep3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RepAccountsActivity.class);
                RepAccountsActivity.reportType = 3;

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // rep4
        rep4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RepAccountsActivity.class);
                RepAccountsActivity.reportType = 4;

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        rep3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RepAccountsActivity.class);
                RepAccountsActivity.reportType = 3;

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
}
