/*
 * Shows the operations for one order and company as table rows, and lets the user open an
 * operation's details, request its receipt or send a reject request. loadOperations starts a
 * worker thread that posts a QueryTask back to the main thread. Whenever rowsHandler gets a
 * message, it turns operationRows into table rows and tags each row view with its own copy of that
 * row's strings. A row click copies those strings into selectedRow and pendingOperation and opens
 * a ChoiceDialogFragment, whose choice comes back through onOptionSelected. The refresh paths and
 * the user picker set userId and pageKey, which the next query reads.
 */
package com.telnevio.phone.osama.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.KeyListener;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.AddFragmentRunnable;
import app.callbacks.AppGlobals;
import app.callbacks.DelayedMessageThread;
import app.callbacks.OperationHandler;
import app.callbacks.OperationReportListener;
import app.callbacks.OperationResultHandler2;

import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.sim_store.UsersList;
import com.telnevio.phone.osama.app.web.Crypto;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import galvitia.UserSelectListener;

import utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class OperationAppActivity extends AppCompatActivity implements ChoiceDialogFragment.OptionListener {

    /**
     * Set to this in onCreate; the anonymous listeners and the handler reach resources and context
     * through it.
     */
    public OperationAppActivity thisActivity;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Read from the ORDERID and COMPANYID intent extras and sent as the last two fields of every
     * query record.
     */
    public String orderId, companyId;
    public TableLayout operationsTable;
    /**
     * An empty, blank or "0" userId falls back to AppUtils.userName before querying; both refresh
     * paths clear pageKey, and it is sent with each query.
     */
    public String userId = "", pageKey = "";
    /**
     * Display values for the details screen, filled at indexes 0 to 8 on each row click.
     */
    public String[] pendingOperation = null;
    /**
     * Guards the scroll listener so that, while it is true, a scroll to the bottom starts no
     * further paging thread.
     */
    public boolean loadingMore = false;
    /**
     * Only the toolbar refresh resets it to false, just before it reloads.
     */
    public boolean loadFinished = false;
    /**
     * Taken from row[12] of the clicked row; "0" and "5" change the second dialog option and send
     * onOptionSelected to the reject request.
     */
    public String operationStatusCode = "";
    /**
     * While rowsHandler runs, this holds a copy of the row being drawn, so afterwards it holds the
     * last rendered row; each click then replaces it with the clicked row.
     */
    public String[] selectedRow;
    public ImageButton refreshButton;
    public TextView titleView;
    public TextView userNameView;
    public Toolbar toolbar;
    /**
     * Static, so it must be assigned before this activity is created; onCreate copies it into the
     * toolbar title.
     */
    public static String pageTitle;


    /**
     * Parses d with the deprecated Date.parse and formats it as hour:minute day-month-year in the
     * default locale; any exception yields an empty string. The digit replacements matter because
     * that locale may print non-Latin digits.
     */
    public static String formatDate(OperationAppActivity activity, String d) {
        String x = "";
        try {
            x = new SimpleDateFormat("HH:mm dd-MM-yyyy").format(Date.parse(d));
        } catch (Exception ex) {
            x = "";
        }
        // Arabic-Indic digits to Latin digits
        x = x.replace("٠", "0");
        x = x.replace("١", "1");
        x = x.replace("٢", "2");
        x = x.replace("٣", "3");
        x = x.replace("٤", "4");
        x = x.replace("٥", "5");
        x = x.replace("٦", "6");
        x = x.replace("٧", "7");
        x = x.replace("٨", "8");
        x = x.replace("٩", "9");

        return x;
    }

    /**
     * Rows drawn by rowsHandler; indexes 0 to 13 are read, so each row needs at least 14 entries.
     * When it is null, a message only hides the progress indicator.
     */
    public String[][] operationRows;

    /**
     * The view's tag is the row copy set in rowsHandler; index 12 is read, so the row needs at
     * least 13 entries here.
     */
    public final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String[] op = (String[]) v.getTag();
            selectedRow = op;
            pendingOperation = new String[op.length];
            pendingOperation[0] = op[0];
            pendingOperation[1] = op[1];
            // A subscriber number (row[3]) that is blank once trimmed shows the nothing-text
            // instead.
            pendingOperation[2] = op[3].trim().equals("") ? thisActivity.getResources().getString(R.string.lyt_nothing) : selectedRow[3];
            pendingOperation[3] = selectedRow[4];
            pendingOperation[4] = selectedRow[5] + " " + thisActivity.getResources().getString(R.string.act_rial);
            // row[2] is shown only when the status lacks "فشل" and the amount is non-zero. Commas
            // are stripped first, so "1,500" parses as 1500.0, while "0" gives the nothing-text. A
            // non-numeric amount throws here.
            pendingOperation[5] = !selectedRow[4].contains("فشل") && Double.parseDouble(selectedRow[5].replace(",", "")) != 0 ?
                    selectedRow[2] : thisActivity.getResources().getString(R.string.lyt_nothing);
            pendingOperation[6] = formatDate(OperationAppActivity.this, selectedRow[6]);
            pendingOperation[7] = formatDate(OperationAppActivity.this, selectedRow[7]);
            pendingOperation[8] = selectedRow[8] + " " + thisActivity.getResources().getString(R.string.act_rial);
            // Kept in a field because onOptionSelected branches on it later.
            operationStatusCode = selectedRow[12];



            // A status containing "نجاح" offers details and print; otherwise a status code of "0"
            // or "5" offers details and new_fall_back; anything else offers details only. The
            // position in this array becomes the index passed to onOptionSelected.
            String[] opAction =  selectedRow[4].contains("نجاح") ? new String[]{thisActivity.getResources().getString(R.string.act_oper_details),
                    thisActivity.getResources().getString(R.string.act_oper_print)} :
                   ( operationStatusCode.equals("0") ||operationStatusCode.equals("5"))  ? new String[]{
                            thisActivity.getResources().getString(R.string.act_oper_details),
                            thisActivity.getResources().getString(R.string.new_fall_back)}
                            :new String[]{
                            thisActivity.getResources().getString(R.string.act_oper_details)};


            new ChoiceDialogFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            String cancelTitle = thisActivity.getResources().getString(R.string.lyt_cancel);
            String fragmentName = ChoiceDialogFragment.class.getName();
            Bundle args = new Bundle();
            args.putString("cancel_button_title", cancelTitle);
            args.putStringArray("other_button_titles", opAction);
            args.putBoolean("cancelable_ontouchoutside", true);
            args.putBoolean("cancelable_ontouchoutside", false);
            // The activity is set as listener, so the user's choice comes back to
            // onOptionSelected.
            ChoiceDialogFragment actionSheet = (ChoiceDialogFragment) Fragment.instantiate(
                    thisActivity, fragmentName, args);
            actionSheet.listener = OperationAppActivity.this;
            // The dialog is added only when its dismissed flag is true and the fragment manager is
            // not destroyed. The flag is cleared before the add is posted, and posting queues the
            // add on the main looper after this click returns.
            if (actionSheet.dismissed && !fragmentManager.isDestroyed()) {
                actionSheet.dismissed = false;
                new Handler().post(new AddFragmentRunnable(actionSheet, fragmentManager));
            }
        }
    };

    /**
     * Built with the no-argument constructor during field setup, so it is bound to the thread that
     * creates the activity. Every message appends rows to operationsTable; to start a fresh list,
     * the table must be cleared first, as both refresh paths do.
     */
    @SuppressLint("HandlerLeak")
    public final Handler rowsHandler = new Handler() {
        @TargetApi(Build.VERSION_CODES.M)
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            if (operationRows != null) {
                try {


                    if (operationRows.length > 0) {
                        int i = 0;
                        for (String[] row : operationRows) {


                            // Each row gets its own copy, stored below as the view tag, so a later
                            // click reads that row even after selectedRow has moved on.
                            selectedRow = new String[row.length];
                            int j = 0;
                            for (String s : row) {
                                selectedRow[j] = s;
                                j++;
                            }


                            int stateId;

                            {
                                // The status text picks the state: "نجاح" gives 1, else "فشل"
                                // gives 0, else "استعادتها" gives 3, else 2. The check below then
                                // forces 3 for any status containing "مسترجعة", even one that also
                                // contains "نجاح".
                                stateId = row[4].contains("نجاح") ? 1 :
                                        row[4].contains("فشل") ? 0 : row[4].contains("استعادتها") ? 3 : 2;
                            }

                            if (row[4].contains("مسترجعة")) {
                                stateId = 3;

                            }
                            final View rowHanging = View.inflate(thisActivity, R.layout.item_opr_hanging, null);
                            TextView txtp = rowHanging.findViewById(R.id.txt_opr_status);


                            // Counting from 0 within this message, even rows get buttonstyle_card
                            // and odd rows border_row_operation; setBackground needs API 16, so
                            // older devices keep the layout's background.
                            if (i % 2 == 0) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                    rowHanging.setBackground(thisActivity.getResources().getDrawable(R.drawable.buttonstyle_card));

                                }
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                    rowHanging.setBackground(thisActivity.getResources().getDrawable(R.drawable.border_row_operation));

                                }
                            }
                            i++;


                            int drawable = 0,
                                    color = 0;
                            // Each state looks up an icon by resource name and sets a color on the
                            // status text: 0 uses ic_faild_icon and Red, 1 ic_success_icon and
                            // DarkGreen, 2 ic_hang_icon and colorOrang1, 3 ic_menu_notify and
                            // MidtYCB.
                            switch (stateId) {
                                case 0: {
                                    drawable = thisActivity.getResources().getIdentifier("ic_faild_icon", "drawable", thisActivity.getPackageName());
                                    color = thisActivity.getResources().getColor(R.color.Red);
                                    txtp.setTextColor(color);
                                    break;
                                }
                                case 1: {
                                    drawable = thisActivity.getResources().getIdentifier("ic_success_icon", "drawable", thisActivity.getPackageName());
                                    color = thisActivity.getResources().getColor(R.color.DarkGreen);
                                    txtp.setTextColor(color);
                                    break;
                                }
                                case 2: {
                                    drawable = thisActivity.getResources().getIdentifier("ic_hang_icon", "drawable", thisActivity.getPackageName());
                                    color = thisActivity.getResources().getColor(R.color.colorOrang1);
                                    txtp.setTextColor(color);
                                    break;
                                }

                                case 3: {

                                    drawable = thisActivity.getResources().getIdentifier("ic_menu_notify", "drawable", thisActivity.getPackageName());
                                    color = thisActivity.getResources().getColor(R.color.MidtYCB);
                                    txtp.setTextColor(color);
                                    break;

                                }
                            }

                            ImageButton img = (ImageButton) rowHanging.findViewById(R.id.iv_result);
                            img.setImageResource(drawable);

                            ImageButton img2 = rowHanging.findViewById(R.id.img_ordr_state);

                            // "خصم" without a failure shows ic_down. "إيداع" shows ic_up even on a
                            // failed row, because it is tested before the failure branch. Any
                            // other failed row hides the arrow, and all remaining rows keep the
                            // layout's image.
                            if (row[2].equals("خصم") && !row[4].contains("فشل")) {
                                img2.setImageResource(R.drawable.ic_down);
                            } else if (row[2].equals("إيداع")) {
                                img2.setImageResource(R.drawable.ic_up);
                            } else if (row[4].contains("فشل")) {
                                img2.setVisibility(View.GONE);
                            }


                            TextView h = rowHanging.findViewById(R.id.txt_opr_no);
                            h.setText(thisActivity.getResources().getString(R.string.lyt_opr_no) + " " + row[0]);


                            TextView h1 = rowHanging.findViewById(R.id.txt_opr_type);
                            h1.setText(row[1]);

                            TextView date = rowHanging.findViewById(R.id.txt_opr_date);
                            date.setText(thisActivity.getResources().getString(R.string.lyt_opr_date) + " " + formatDate(OperationAppActivity.this, row[6]));

                            TextView amount = rowHanging.findViewById(R.id.txt_opr_amount);
                            amount.setText(thisActivity.getResources().getString(R.string.act_is_amount) + " " + row[5] + " " + thisActivity.getResources().getString(R.string.act_rial));


                            TextView subsNo = rowHanging.findViewById(R.id.txt_opr_subscriber_no);
                            // Unlike the click handler, this test does not trim row[3], so a value
                            // of only spaces is shown as it is.
                            subsNo.setText(thisActivity.getResources().getString(R.string.lyt_opr_no_title) + " " + (row[3].equals("") ? thisActivity.getResources().getString(R.string.lyt_nothing) : row[3]));


                            // Same view id as txtp, so the color chosen above applies to this
                            // status text.
                            TextView operStatus = rowHanging.findViewById(R.id.txt_opr_status);
                            operStatus.setText(thisActivity.getResources().getString(R.string.act_status) + " " + row[4]);

                            TextView operNote = rowHanging.findViewById(R.id.txt_opr_note);
                            operNote.setText((thisActivity.getResources().getString(R.string.lyt_note_label)) + ": " + row[11]);

                            String stopService = row[13];

                            // rowClickListener reads this tag back as the row's strings.
                            rowHanging.setTag(selectedRow);


                            AppUtils.setFont(thisActivity, h, "a1.ttf", 16);
                            AppUtils.setFont(thisActivity, h1, "a1.ttf", 16);
                            AppUtils.setFont(thisActivity, date, "a1.ttf", 15);
                            AppUtils.setFont(thisActivity, amount, "a1.ttf", 16);
                            AppUtils.setFont(thisActivity, subsNo, "a1.ttf", 16);
                            AppUtils.setFont(thisActivity, operStatus, "a1.ttf", 16);
                            AppUtils.setFont(thisActivity, operNote, "a1.ttf", 16);
                            rowHanging.setVerticalScrollBarEnabled(true);
                            rowHanging.setClickable(true);
                            rowHanging.setOnClickListener(rowClickListener);
                            // Rows are appended, so each paging load adds to the rows already on
                            // screen.
                            operationsTable.addView(rowHanging);
                            operationsTable.refreshDrawableState();


                        }
                    }
                } catch (Exception ee) {
                    // Any exception, for example a row shorter than 14 entries, stops the loop and
                    // shows its message in a long toast; rows added before it stay.
                    Toast.makeText(thisActivity,ee.getMessage(),Toast.LENGTH_LONG).show();
                }
                operationsTable.refreshDrawableState();
            }

            // Runs after every message, including when operationRows is null, so the progress
            // indicator is hidden in each case.
            AppUtils.hideProgress(thisActivity);
        }
    };


    /**
     * Wires the toolbar, filter, user picker, scrolling and swipe refresh, then starts the first
     * load and shows AppUtils.userName in the user label.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_operation);
        thisActivity = this;


        toolbar = findViewById(R.id.toolbar);

         // finish() only schedules the close, so the setup below still runs; onResume checks the
         // same extra again.
         if(getIntent().getBooleanExtra("EXIT", false)){
            finish();
        }



    // The ORDERID and COMPANYID extras are expected here; the query sends them as its last two
    // fields.
    Bundle extras = getIntent().getExtras();

        orderId = extras.getString("ORDERID");
       companyId = extras.getString("COMPANYID");

        operationsTable = (TableLayout) findViewById(R.id.tableView);


        titleView = (TextView) toolbar.findViewById(R.id.title_text);

        userNameView = (TextView) findViewById(R.id.lbl_user_name);

        // The label's current key listener is parked in its tag and removed, so the label cannot
        // be typed into until a click restores it from the tag.
        userNameView.setTag(userNameView.getKeyListener());
        userNameView.setKeyListener(null);
        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameView.setKeyListener((KeyListener) userNameView.getTag());

            }
        });

        titleView.setText(pageTitle);

        ImageButton homeButton = (ImageButton) toolbar.findViewById(R.id.action_bar_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                finish();


            }
        });

 refreshButton = toolbar.findViewById(R.id.action_bar_refresh);


        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    // A null userId shows an alert and stops without reloading; an empty, blank or
                    // "0" value is replaced by AppUtils.userName, so "0" becomes that name.
                    boolean isValid = true;

                    if (userId != null) {
                        if (userId.isEmpty() || userId.trim().equals("") || userId.equals("0")) {
                            userId = AppUtils.userName;
                        }
                    } else {

                        isValid = false;
                        AppUtils.showAlert(
                                thisActivity.getResources().getString(R.string.act_incorrect_userid),
                                thisActivity.getResources().getString(R.string.act_error),OperationAppActivity.this);
                    }

                    if (!isValid)
                        return;

                    // read all operations from server

                    operationsTable.removeAllViews();
                    // The reload starts with an empty pageKey on an empty table.
                    pageKey = "";
                    loadFinished = false;
                    loadOperations();


            }
        });
        refreshButton.setEnabled(true);

        Button btnFilter = (Button) findViewById(R.id.btn_filter) ;


        // Opens UsersList in a new task; the chosen user comes back through the static listener
        // set below.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent usersIntent = new Intent(thisActivity,
                        UsersList.class);
                usersIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                thisActivity.startActivity(usersIntent);
            }
        });

        // A static field on UsersList, so this assignment replaces any earlier listener. A
        // selection sets both the label and userId, of which only UserName is used, and the next
        // load queries that user.
        UsersList.userSelectListener = new UserSelectListener() {

            @Override
            public void onResult(String UserName, String PhoneNumber,
                                String UserAddress, String DefBankOID, String AccountNumber) {

                userNameView.setText(UserName);
                userId = UserName;

            }
        };

        // View.setOnScrollChangeListener needs API 23, so on older devices scrolling never starts
        // a paging load.
        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {


        final NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // diff is zero only at one exact position. With scrollY 1000 and height 800 the
                // sum is 2600; if the scroll view's bottom is 900 and the table is 1700 high, 2600
                // - 900 - 1700 = 0 and a load starts. Any other value, including overshoot, starts
                // nothing.
                int listViewBottomAfterScroll = scrollView.getScrollY() + scrollView.getHeight() * 2;
                long diff = (long) (listViewBottomAfterScroll - v.getBottom()) - operationsTable.getHeight();
                // reached the end of the list: load the next page once
                if (diff == 0) {
                    // The flag is set before the thread starts, so while it stays true, further
                    // exact hits start no second thread.
                    if (!loadingMore) {
                        loadingMore = true;
                        new DelayedMessageThread(new OperationHandler(OperationAppActivity.this)).start();
                    }
                }
            }
        });

        }

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Unlike the toolbar refresh, this path leaves userId and loadFinished as they
                // are.
                pageKey = "";
                operationsTable.removeAllViews();
                loadOperations();
            }
        });

        // userId is still empty here, so QueryTask substitutes AppUtils.userName.
        loadOperations();
        userNameView.setText(AppUtils.userName);

    }


    /**
     * Must be called on a thread with a Looper, normally the main one, because the new Handler
     * binds to it and DelayedPoster's worker thread posts the QueryTask back there.
     */
    public final void loadOperations() {
        Handler handler = new Handler();

        Thread t = new Thread(new DelayedPoster(this, handler));
        t.start();


    }

    @Override
    public final void onStop() {
        super.onStop();
    }

   @Override
    public final void onResume() {
        super.onResume();
         // Repeats the EXIT check each time the activity resumes.
         if(getIntent().getBooleanExtra("EXIT", false)){
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        String rowOperNo = selectedRow[2];

        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onDismiss() {

    }

    /**
     * index is a position in the option array built by rowClickListener. 0 is details in every
     * array; 1 is print or new_fall_back, and its branch follows operationStatusCode, not the
     * label that was shown.
     */
    @Override
    public final void onOptionSelected(int index) {
        switch (index) {
            case 0: {
                if (pendingOperation != null) {
                    // Values go to the details screen through a static field, set before the
                    // activity starts so it can read them.
                    OperDetailsActivity.detailValues = pendingOperation;
                    Intent detailsIntent = new Intent(thisActivity, OperDetailsActivity.class);
                    detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    thisActivity.startActivity(detailsIntent);
                }
                break;
            }
            case 1: {
                // Status codes other than "0" and "5" request the receipt: a GetReciet text with
                // the current time and device id, sent with the operation number and reported to
                // OperationReportListener.
                if (!operationStatusCode.equals("0") && !operationStatusCode.equals("5")) {
                    String nOperationNumber = pendingOperation[0];
                    try {


                        String btm = getResources().getString(R.string.smstext_parser);
                        String SMSText =  AppUtils.requestPrefix + btm +  System.currentTimeMillis() + btm +
                                "GetReciet" + btm + Crypto.getDeviceId(thisActivity) ;

                        DoOperation oper = new DoOperation(
                                SMSText,nOperationNumber,
                                thisActivity);

                        oper.DoOper(new OperationReportListener(this));
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        AppUtils.showAlert(ee.getMessage(),
                                thisActivity.getResources().getString(R.string.act_warning),OperationAppActivity.this);

                    }
                } else {
                    // Codes "0" and "5" send RejectSales instead. Its text has an empty field
                    // where the receipt text has a timestamp, and it goes out encrypted, with the
                    // operation number, inside a JSON request.
                    String nOperationNumber = pendingOperation[0];

                    // Closes the shared dialog before the request is built.
                    AppGlobals.dismissDialog();

                    String btm = getResources().getString(R.string.smstext_parser);
                    String text =  AppUtils.requestPrefix + btm +  btm +  "RejectSales" +  btm + Crypto.getDeviceId(thisActivity) ;


                    try {
                        AppRequestTyped request = new AppRequestTyped<>();
                        Gson jsonSerializer = new Gson();

                        request.AppId = AppUtils.appId;
                        // A non-numeric AppUtils.userOid throws here; the catch below shows it as
                        // a warning and no request is sent.
                        request.UserOID = Long.parseLong(AppUtils.userOid);
                        request.UserToken = Crypto.encrypt(text, AppUtils.cryptoKey);
                        request.OperationToken = Crypto.encrypt(nOperationNumber, AppUtils.cryptoKey);

                        // Gson serializes the request's fields, and the JSON text is parsed into
                        // the JSONObject that DoOperation sends with the DoReqOp name.
                        JSONObject operation = new JSONObject(jsonSerializer.toJson(request));


                        DoOperation _DoOperation = new DoOperation(thisActivity, operation,"DoReqOp");

                        _DoOperation.SenReqDate(new OperationResultHandler2(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showAlert(e.getMessage(),
                                thisActivity.getResources().getString(R.string.act_warning), OperationAppActivity.this);
                    }
                }

                break;
            }

        }
    }


}
