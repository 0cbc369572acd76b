/*
 * Displays one operation's details as label-and-value rows in a table. detailHandler rebuilds the
 * table from the static detailValues and detailLabels arrays whenever it receives a message.
 * onCreate publishes the static instance, fills detailLabels, finds tableView and starts an
 * OperDetailsRefreshThread bound to this activity. onDestroy removes pending messages and clears
 * the statics only if this activity is still the published instance. A launch intent with the
 * boolean extra EXIT finishes the screen.
 */
package com.telnevio.phone.osama.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.OperDetailsRefreshThread;

import utils.AppUtils;

public class OperDetailsActivity extends AppCompatActivity {

    /**
     * Static so the current table can be reached without an activity reference; onDestroy clears
     * it only for the instance that set it.
     */
    public static TableLayout tableView;
    public static OperDetailsActivity instance;
    /**
     * Read by position against detailLabels; a null array makes the handler show the
     * missing-database toast.
     */
    public static String[] detailValues;
    public static String[] detailLabels;
    public final Handler detailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null table means onCreate has not found it yet or onDestroy has cleared it, so the
            // message is dropped.
            if (tableView == null) {
                return;
            }
            if (detailValues != null) {
                try {
                    if (detailValues.length > 0) {
                        int i = 0;
                        // Old rows are cleared only when at least one value exists, so an empty
                        // array leaves the previous rows in place.
                        tableView.removeAllViews();
                        for (String detailValue : detailValues) {
                            // i advances only for non-null values, so a null also skips its label.
                            // For example, values {a, null, c} show "label0 a" and then "label1
                            // c".
                            if (detailValue != null) {
                                // Inflated with the static instance, which must still be set when
                                // the message arrives.
                                View view = View.inflate(instance, R.layout.item_detail, null);
                                TextView textView = (TextView) view.findViewById(R.id.txtItem);
                                textView.setText(detailLabels[i++] + " " + detailValue);
                                view.setVerticalScrollBarEnabled(true);
                                view.setClickable(true);
                                // SET Font
                                AppUtils.setFont(instance, textView, "a1.ttf", 18f);
                                // ADD TO MAIN TABLE
                                tableView.addView(view);
                            }
                        }
                    }
                } catch (Exception ex) {
                    Toast.makeText(OperDetailsActivity.this.getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
                tableView.refreshDrawableState();
            } else {
                Toast.makeText(OperDetailsActivity.this.getApplicationContext(),
                        instance.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
            }
        }
    };
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
       toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Setting it through the delegate makes the custom toolbar act as the action bar.
        getDelegate().setSupportActionBar(toolbar);
        // Published before detailLabels is built, because the label array reads resources through
        // instance.
        instance = this;
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        // Twelve labels in display order: nine from resources and three literal strings. Their
        // positions must line up with the order of entries in detailValues.
        detailLabels = new String[]{instance.getResources().getString(R.string.lyt_opr_no), instance.getResources().getString(R.string.lyt_opr_type_title), instance.getResources().getString(R.string.lyt_opr_no_title),
                instance.getResources().getString(R.string.lyt_opr_status_title),
                instance.getResources().getString(R.string.act_is_amount),
                instance.getResources().getString(R.string.lyt_opr_calc),
                instance.getResources().getString(R.string.lyt_opr_start_date),
                instance.getResources().getString(R.string.lyt_opr_end_date),
                instance.getResources().getString(R.string.lyt_opr_bal),
                "\u0627\u0644\u0641\u0626\u0629 : ", "\u0631\u062f \u0627\u0644\u0645\u0632\u0648\u062f : ",
                "\u0645\u0644\u0627\u062d\u0638\u0629 :"};

        boolean mnt = instance.getResources().getString(R.string.isArabic).equals("TRUE");
        tableView = (TableLayout) findViewById(R.id.tableView);
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.title_text);
        titleTextView.setText(instance.getResources().getString(R.string.app_name));
        ((TextView) toolbar.findViewById(R.id.title_text)).setText(instance.getResources().getString(R.string.act_oper_details));
        ImageButton btn_home = (ImageButton) toolbar.findViewById(R.id.action_bar_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageButton btn_refresh = (ImageButton) toolbar.findViewById(R.id.action_bar_refresh);
        // INVISIBLE keeps the button's space in the toolbar. Its listener starts a new refresh
        // thread on each click.
        btn_refresh.setVisibility(View.INVISIBLE);
        // BUTTONS
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperDetailsRefreshThread thread = new OperDetailsRefreshThread(OperDetailsActivity.this);
                thread.start();
            }
        });
        // Initial load: one refresh thread is started per creation, bound to this activity.
        OperDetailsRefreshThread thread = new OperDetailsRefreshThread(this);
        thread.start();
    }


    @Override
    public final void finish() {
        super.finish();

    }

    @Override
    public final void onBackPressed() {
        // Back simply finishes the screen.
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Drops pending messages so a late refresh message cannot rebuild the table after the
        // activity is gone.
        detailHandler.removeCallbacksAndMessages(null);
        // Statics are cleared only if no newer instance has replaced this one, for example when a
        // recreated activity's onCreate has already run before this onDestroy.
        if (instance == this) {
            instance = null;
            tableView = null;
        }
        super.onDestroy();
    }
}
