/*
 * Shows a SIM storage screen with four operator tabs, a count of SIM-store and customer-store
 * items for the selected tab, and cards that open related screens. Each tab click recolours the
 * tab strip, stores its number in the static storeTab and calls requestStorage with GETUIMTOTALS;
 * onCreate makes the same request once for whatever storeTab already holds. requestStorage sends a
 * '#'-joined packet through DoOperation and, in its callback, splits the reply into a status and
 * two row lists, showing the third column of the row whose first column equals storeTab. storeTab
 * is also the company id passed to Transfer_Sim and OperationAppActivity, so those screens act on
 * the last selected tab. The progress HUD is shown before each request, and every requestStorage
 * callback path and each catch block dismisses it.
 */
package com.telnevio.phone.osama.app.sim_store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.TextUtil;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.OperationAppActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.sim_NewService.New_Sim_Activity;
import com.telnevio.phone.osama.app.sim_NewService.SIM_AllMissedActivity;
import com.telnevio.phone.osama.app.sim_Service.OSR_3G_Activity;
import com.telnevio.phone.osama.app.sim_Service.SIM_ChangeActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import listeners.ClickListener;
import galvitia.CardClickListener;
import galvitia.CardLogListener;
import galvitia.ClientTotalsCallback;
import galvitia.ClientUimsCallback;
import utils.AppUtils;

/**
 * Holds its views and request state in public fields, which the external listener and callback
 * classes are given through "this".
 */
public class Sim_StoreActivity extends BaseActivity {
    /**
     * Same object as "this"; anonymous listeners use it where an Activity or Context is needed.
     */
    public Sim_StoreActivity context;
    public LinearLayout ymCard,youCard,sbfCard,yCard;
    public CardView cardBack;
    public TextView txtYm,txtYou,txtSbf,txtY;
    public TextView storageNum,customStNum;
    public CardView holdACard,successCard,failedCard,holdBCard,backedCard,readyCard,holdCCard,allCard;
    public View ymLine,youLine,yLine,sbfLine;
    public KProgressHUD progressHud;
    /**
     * The last request name and server URL; tab clicks and the customer card overwrite both before
     * each request.
     */
    public String operation = "";
    public String serverUrl = "";
    /**
     * Selected operator tab, 1 to 4 from left to right; static, so it keeps its value across
     * instances of this activity while the process lives, and the first request in onCreate uses
     * that value rather than resetting to 1.
     */
    public static int storeTab =1;
    public CardView changeLineSimCard,activate3gCard;

    public CardView newSimCard,missSimCard;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_dialog);
        context = this;
        // The HUD is built once per activity and reused for every request, so show and dismiss
        // calls must stay paired on each path.
        KProgressHUD hud = new KProgressHUD(this);
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.setWindowColor(getResources().getColor(R.color.dialog));
        hud.setAnimationSpeed(2);
        progressHud = hud;
        ImageButton btnBack = headerView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ymCard = findViewById(R.id.YMCard);
        youCard = findViewById(R.id.YouCard);
        sbfCard = findViewById(R.id.SbfCard);
        yCard = findViewById(R.id.YCard);
        cardBack=findViewById(R.id.CardBack);
        txtYm=findViewById(R.id.txt_ym);
        txtYou=findViewById(R.id.txt_you);
        txtSbf=findViewById(R.id.txt_sbf);
        txtY=findViewById(R.id.txt_y);
        storageNum=findViewById(R.id.storge_num);
        customStNum = findViewById(R.id.custom_st_num);
       holdACard=findViewById(R.id.holdA_card);
       successCard=findViewById(R.id.succes_card);
       failedCard=findViewById(R.id.faild_card);
       holdBCard=findViewById(R.id.holdB_card);
       backedCard=findViewById(R.id.backed_card);
       readyCard=findViewById(R.id.ready_card);
       holdCCard=findViewById(R.id.holdC_card);
       allCard=findViewById(R.id.all_card);
       ymLine=findViewById(R.id.ymline);
       youLine=findViewById(R.id.youline);
       yLine=findViewById(R.id.yline);
       sbfLine=findViewById(R.id.sbfline);

       // The first three status cards open OperationAppActivity with order ids "0", "1" and "2";
       // the company id comes from storeTab at click time.
       holdACard.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               openOperation("0");
           }
       });
        successCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOperation("1");
            }
        });
        failedCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOperation("2");
            }
        });
        // These cards are handled by listener classes that receive this activity plus an index;
        // their behaviour lives in those classes.
        holdBCard.setOnClickListener(new CardClickListener(this,0));
        backedCard.setOnClickListener(new CardLogListener(this,0));
        readyCard.setOnClickListener(new ClickListener(6,this));
        holdCCard.setOnClickListener(new CardClickListener(this,1));
        allCard.setOnClickListener(new CardLogListener(this,1));
        Button btnTransfer = findViewById(R.id.sim_transfer);
        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Transfer_Sim.class);
                // companyId is a static field assigned just before startActivity, so the transfer
                // screen is given the tab selected when the button is tapped.
                Transfer_Sim.companyId = String.valueOf(storeTab);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        CardView btnUserStore = findViewById(R.id.user_card);
        btnUserStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressHud.show();
                try
                {
                    // Packet layout is prefix, current time in milliseconds, operation name and
                    // device id joined by '#'.
                    String  dataPacket=AppUtils.requestPrefix+"#"+System.currentTimeMillis()+"#GETCLIENTUIMS#"+ Crypto.getDeviceId(context);
                    String url=AppUtils.serverUrl+"###";
                    // The reply goes to ClientUimsCallback; only the exception path below
                    // dismisses the HUD here.
                    new DoOperation(dataPacket,url,context).DoOper(new ClientUimsCallback(Sim_StoreActivity.this));

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                    progressHud.dismiss();
                    AppUtils.showAlert(ex.getMessage(), getResources().getString(R.string.act_warning), context);
                }
            }
        });

        CardView customerSTBtn = findViewById(R.id.customer_card);
        customerSTBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Overwrites the shared operation field; the next tab click sets it back to
                // GETUIMTOTALS.
                operation = "GETCLIENTSUIMTOTALS";
                serverUrl = AppUtils.serverUrl;
                progressHud.show();
                try
                {
                    String dataPacket = AppUtils.requestPrefix+"#"+System.currentTimeMillis()+"#"+operation+"#"+ Crypto.getDeviceId(context);
                    new DoOperation(dataPacket,serverUrl,context).DoOper(new ClientTotalsCallback(Sim_StoreActivity.this));
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                    progressHud.dismiss();
                    AppUtils.showAlert(ex.getMessage(), getResources().getString(R.string.act_warning), context);
                }
            }
        });
        newSimCard = findViewById(R.id.new_sim_card);
        missSimCard = findViewById(R.id.miss_sim_card);
        changeLineSimCard = findViewById(R.id.btn_change_line_sim);
        activate3gCard = findViewById(R.id.btn_3g_activate);
        changeLineSimCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is handed over through a static field, assigned before startActivity.
                SIM_ChangeActivity.title = getString(R.string.lyt_sim_change_title);
                Intent intent = new Intent(context,SIM_ChangeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
            }
        });
        activate3gCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OSR_3G_Activity.title =context.getResources().getString(R.string.act_other_3g_active_title);
                Intent intent = new Intent(context,OSR_3G_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
            }
        });

        newSimCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, New_Sim_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
            }
        });

        missSimCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SIM_AllMissedActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
            }
        });

        // Each tab handler repeats the same steps: background colour, white text and underline for
        // the chosen tab, black text and transparent underline for the rest, then storeTab and a
        // fresh totals request.
        ymCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardBack.setCardBackgroundColor(getResources().getColor(R.color.yemen_mobile));
                txtYm.setTextColor(getResources().getColor(R.color.white));
                txtYou.setTextColor(getResources().getColor(R.color.black));
                txtSbf.setTextColor(getResources().getColor(R.color.black));
                txtY.setTextColor(getResources().getColor(R.color.black));
                ymLine.setBackgroundColor(getResources().getColor(R.color.white));
                youLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                yLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                sbfLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                operation = "GETUIMTOTALS";
                serverUrl = AppUtils.serverUrl;
                storeTab = 1;
                progressHud.show();
                requestStorage(serverUrl,operation);
                // Only the first tab shows the change-line and 3G activation cards; the other
                // three hide them.
                activate3gCard.setVisibility(View.VISIBLE);
                changeLineSimCard.setVisibility(View.VISIBLE);
            }
        });
        youCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardBack.setCardBackgroundColor(getResources().getColor(R.color.mtn_mobile));
                txtYm.setTextColor(getResources().getColor(R.color.black));
                txtYou.setTextColor(getResources().getColor(R.color.white));
                txtSbf.setTextColor(getResources().getColor(R.color.black));
                txtY.setTextColor(getResources().getColor(R.color.black));
                ymLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                youLine.setBackgroundColor(getResources().getColor(R.color.white));
                yLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                sbfLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Hidden here and shown again only when the first tab is selected.
                activate3gCard.setVisibility(View.GONE);
                changeLineSimCard.setVisibility(View.GONE);
                operation = "GETUIMTOTALS";
                serverUrl = AppUtils.serverUrl;
                storeTab = 2;
                progressHud.show();
                requestStorage(serverUrl,operation);
            }
        });
        sbfCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ymLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                youLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                yLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                sbfLine.setBackgroundColor(getResources().getColor(R.color.white));
                cardBack.setCardBackgroundColor(getResources().getColor(R.color.sabafon_mobile));
                txtYm.setTextColor(getResources().getColor(R.color.black));
                txtYou.setTextColor(getResources().getColor(R.color.black));
                txtSbf.setTextColor(getResources().getColor(R.color.white));
                txtY.setTextColor(getResources().getColor(R.color.black));
                activate3gCard.setVisibility(View.GONE);
                changeLineSimCard.setVisibility(View.GONE);
                operation = "GETUIMTOTALS";
                serverUrl = AppUtils.serverUrl;
                // Tab number 3 is sent as company id and matched against the first column of the
                // returned rows.
                storeTab = 3;
                progressHud.show();
                requestStorage(serverUrl,operation);
            }
        });
        yCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ymLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                youLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                yLine.setBackgroundColor(getResources().getColor(R.color.white));
                sbfLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                cardBack.setCardBackgroundColor(getResources().getColor(R.color.darkviolet));
                txtYm.setTextColor(getResources().getColor(R.color.black));
                txtYou.setTextColor(getResources().getColor(R.color.black));
                txtSbf.setTextColor(getResources().getColor(R.color.black));
                txtY.setTextColor(getResources().getColor(R.color.white));
                activate3gCard.setVisibility(View.GONE);
                changeLineSimCard.setVisibility(View.GONE);
                operation = "GETUIMTOTALS";
                serverUrl = AppUtils.serverUrl;
                // With storeTab 4, only a reply row whose first column is "4" fills the counters.
                storeTab = 4;
                progressHud.show();
                requestStorage(serverUrl,operation);
            }
        });
        // Initial load with no tab click; it uses the current storeTab, which may still hold a tab
        // chosen in an earlier instance.
        operation = "GETUIMTOTALS";
        serverUrl = AppUtils.serverUrl;
        progressHud.show();
        requestStorage(serverUrl, operation);
    }
    /**
     * Parsed rows of the latest reply; reused for the SIM-store list and then replaced by the
     * customer-store list.
     */
    public String[][] storeRows;
    /**
     * Scratch copy of the first three columns of the row being checked.
     */
    public String[] currentRow;

    /**
     * Starts OperationAppActivity with the given order id and the current storeTab as COMPANYID,
     * both as strings.
     */
    public final void openOperation(String t)
    {
        Intent intent = new Intent(context, OperationAppActivity.class);
        intent.putExtra("ORDERID", t);
        // storeTab is read when the card is tapped, not when the listener was created.
        intent.putExtra("COMPANYID",String.valueOf(storeTab));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // Response fields: status, SIM store totals, customer store totals
    public final void requestStorage(String url,String op)
    {
        try {
            // Same '#'-joined layout as the other requests; the device id comes from
            // Crypto.getDeviceId.
            String dataPacket = AppUtils.requestPrefix+"#"+System.currentTimeMillis()+"#"+op+"#"+ Crypto.getDeviceId(context);
            new DoOperation(dataPacket,url,context).DoOper(new getReqResult() {
                @Override
                public void getValue(String value) {
                    // The separator is a string resource; rc[0] is the status, rc[1] the SIM-store
                    // rows, rc[2] the customer-store rows.
                    String[] rc=value.split(context.getResources().getString(R.string.smstext_parser));
                    // The status is upper-cased before comparing, so it matches the resource text
                    // or HOLD in any letter case, provided the resource itself is upper case.
                    if (rc[0].toUpperCase().equals(context.getResources().getString(R.string.act_status_success)) || rc[0].toUpperCase().equals("HOLD"))
                    {
                        progressHud.isShowing();
                        // Dismissed before parsing, so a parse failure below still leaves the HUD
                        // closed.
                        progressHud.dismiss();
                        // An empty, missing or "0" second field means no SIM store rows, and the
                        // counter shows 0 without any parsing.
                        if(rc.length<2||rc[1].equals("")||rc[1].equals("0"))
                        {
                            storageNum.setText("0");
                        }else {
                            // Rows are separated by "::" and each row's columns are produced by
                            // TextUtil.splitRow.
                            String dataS = rc[1];
                            storeRows = null;
                            if (!dataS.equals("")) {
                                // String.split drops trailing empty parts, so a field made only of
                                // separators, such as "::", gives an empty array and the no-data
                                // toast below.
                                String[] dt = dataS.split("::");
                                if(dt.length>0){
                                    // Every row slot is then replaced by the array splitRow
                                    // returns, so a row's column count is whatever splitRow
                                    // produced.
                                    storeRows = new String[dt.length][8];
                                    int i = 0;
                                    for (String s : dt) {
                                        String[] t = TextUtil.splitRow(s, "!!0", "!!");
                                        storeRows[i] = t;
                                        String firstColumn = t[0];
                                        i++;
                                    }}else{
                                    Toast.makeText(context, "لا توجد بيانات لعرضها", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // A fresh three-slot buffer per reply; only the first three columns
                            // are used.
                            currentRow = new String[3];
                            if (storeRows != null) {
                                try {
                                    if (storeRows.length > 0) {

                                        // Scans rows in order and stops at the first match.
                                        // Example with storeTab 2 and rows whose first columns are
                                        // "1" then "2": the first row sets "0", the second sets
                                        // its third column and breaks.
                                        for (String[] r : storeRows) {
                                            for (int i = 0; i < 3; i++) {
                                                // A row with fewer than three columns throws
                                                // ArrayIndexOutOfBoundsException here, caught below
                                                // and shown as a toast.
                                                currentRow[i] = r[i];
                                            }
                                            if (currentRow[0].equals(String.valueOf(storeTab))) {
                                                storageNum.setText(currentRow[2]);
                                                break;
                                            }else {
                                                // Set on every non-matching row, so the counter ends
                                                // at "0" when no row matches storeTab.
                                                storageNum.setText("0");
                                            }
                                        }}
                                } catch (Exception e) {
                                    // The counter keeps whatever the scan set before the exception
                                    // was thrown.
                                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        // When the reply has only two fields, customStNum is left unchanged by a
                        // successful reply.
                        if(rc.length>2) {
                            if (rc[2].equals("")||rc[2].equals("0"))
                            {
                                // Empty or "0" customer field means no customer-store rows.
                                customStNum.setText("0");
                            }else {

                                // Same parsing as the SIM-store field, but the result replaces
                                // storeRows, so after this block storeRows holds the
                                // customer-store rows.
                                String dataS = rc[2];
                                storeRows = null;
                                if (!dataS.equals("")) {
                                    String[] dt = dataS.split("::");
                                    if (dt.length > 0) {
                                        storeRows = new String[dt.length][8];
                                        int i = 0;
                                        for (String s : dt) {
                                            String[] t = TextUtil.splitRow(s, "!!0", "!!");
                                            storeRows[i] = t;
                                            String firstColumn = t[0];
                                            i++;
                                        }
                                    } else {
                                        Toast.makeText(context, "لا توجد بيانات لعرضها", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                currentRow = new String[3];
                                if (storeRows != null) {
                                    try {
                                        if (storeRows.length > 0) {
                                            for (String[] r : storeRows) {
                                                for (int i = 0; i < 3; i++) {
                                                    currentRow[i] = r[i];
                                                }
                                                // Matches on the same storeTab, so both counters
                                                // describe the same operator tab.
                                                if (currentRow[0].equals(String.valueOf(storeTab))) {
                                                    customStNum.setText(currentRow[2]);
                                                    break;
                                                } else {
                                                    customStNum.setText("0");
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }
                    }else {
                    // Any status other than success or HOLD clears both counters before the
                    // message is shown.
                    progressHud.dismiss();
                        storageNum.setText("0");
                        customStNum.setText("0");
                        Toast toast = null;
                        // With at least three fields the second is shown as a code in parentheses
                        // and the third as text, e.g. fields "X", "12", "text" give "(12): text".
                        if(rc.length>=3)
                        {
                            toast=Toast.makeText(context,"("+rc[1]+"): "+rc[2], Toast.LENGTH_LONG);
                        }else{
                            // Shorter replies are shown whole, unsplit.
                            toast=Toast.makeText(context,value, Toast.LENGTH_LONG);
                        }
                        toast.show();
                }}
                @Override
                public void getErrorValue(String errorValue) {
                    // Transport or server errors reset both counters to "0" without any message.
                    progressHud.dismiss();
                    storageNum.setText("0");
                    customStNum.setText("0");
                }
            });
        }catch (Exception ex)
        {
            // Covers failures while building or sending the request, such as getting the device
            // id; the user sees the exception message in an alert.
            ex.printStackTrace();
            progressHud.dismiss();
            AppUtils.showAlert(ex.getMessage(), context.getResources().getString(R.string.act_warning), context);
        }
    }
}
