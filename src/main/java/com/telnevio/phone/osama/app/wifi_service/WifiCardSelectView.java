/*
 * Builds a dialog that lists the priced cards of one WiFi network and starts a payment when a card
 * is tapped. The constructor shows the dialog and creates the handler. initViews must run next,
 * after the static networkId and serviceTitle are set, to bind the dialog's views and start
 * loading. With an active connection a NetCatsRequestRunnable thread is started, and the handler
 * turns the rows field into cards when a message reaches it. Otherwise a background query on
 * CategoryNwTable posts its cursor back through the same handler. Tapping a card checks the phone
 * number, stores the card's name, amount and details in static fields and opens the payment
 * activity.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.handlers.SmsSender;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;

import listeners.ClickListener;

import dialogs.StyledDialog;

import utils.AppUtils;

import app.wifi.ui.WifiPaymentCallback;
import app.wifi.ui.NetworkListAdapter;
import app.wifi.ui.NetCatsRequestRunnable;
import app.wifi.ui.PaymentListener;
import app.wifi.ui.CategoryItem;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/*
 * Shows the WiFi cards of the selected network in a dialog. The cards are loaded from the server when a
 * network connection is available and from the local database otherwise. Tapping a card starts its payment.
 */

public final class WifiCardSelectView extends LinearLayout{

    /**
     * Bound to the thread that builds the view. Both the rows message and the database result are
     * applied through it, so the widgets are changed on that thread.
     */
    @SuppressLint("HandlerLeak")
    public final Handler messageHandler;
    public final Context context;
    public final StyledDialog cardDialog;
    public StyledDialog dialog;
    public RecyclerView recyclerView;
    public ArrayList<CategoryItem> cards;
    public NetworkListAdapter cardAdapter;
    public AutoCompleteTextView phoneInput;
    public ImageButton loadButton;
    public TextView titleView;
    public CheckBox defaultPayCheck;
    public ProgressBar progressBar;
    /**
     * initViews reads networkId and serviceTitle, so they must be set before it runs. cardName,
     * amount and cardDetails are written when a card is tapped.
     */
    public static String networkId;
    /**
     * Holds a copy of the latest row the handler processed, so after a full pass it equals the
     * last row.
     */
    public static String[] lastRecord;
    public static String separator =" ";
    public static String cardName;
    public static String cardDetails;
    public static String amount;
    public static String serviceTitle;
    public final String transId ="102";
    /**
     * Rows read by the handler. Indexes 0, 1, 2 and 4 are used, so each row needs at least five
     * entries.
     */
    public String[][] rows;
    public DatabaseHelper database;
    /**
     * Starting value of the progress animation, not the bar's maximum.
     */
    public final int progressMax =10;
    /**
     * Phone numbers entered before, loaded from the activity's preferences at the end of initViews
     * and offered as suggestions.
     */
    public Set<String> paymentHistory;
    public String defaultFlag="0";

    public WifiCardSelectView(Context c){
        super(c);
        this.context = c;
        // initViews looks up every widget inside this dialog, so it can only run after
        // construction.
        cardDialog  = new StyledDialog(c,R.layout.card_dialog,R.style.Theme_dialog);
        cardDialog.show();
        messageHandler = new Handler() {
            ////////// Fills the card list from the loaded rows ///////////////////
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void handleMessage(Message message) {
                // Nothing happens when rows is null or empty. Otherwise each row is appended to
                // cards, which keeps earlier entries, and a new adapter on a two-column grid
                // replaces the previous one. cards is created in initViews, so a message must not
                // arrive before initViews runs.
                if (rows != null) {
                    try{
                        int len = rows.length;
                        if (len > 0) {
                            for (String[] row : rows) {
                                int Recordlen = row.length;
                                lastRecord = new String[Recordlen];
                                int i = 0;
                                for (String s : row) {
                                    lastRecord[i]=s;
                                    i = i + 1;
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                // Row slots line up with the database path: row[4] with CatDesc,
                                // row[1] with CatName, row[0] with CatID and row[2] with CatPrice.
                                // A price of 500 shows as "500  ريال ".
                                cards.add(new CategoryItem(0,row[4],row[1],row[0],"", row[2]+"  ريال ","","1",true));
                            }
                            cardAdapter = new NetworkListAdapter(context, cards);
                            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
                            recyclerView.setAdapter(cardAdapter);
                        }
                    }catch (Exception e)
                    {
                        // Any failure, such as a row with fewer than five entries, is shown as a
                        // long toast with the exception message.
                        Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
                    }

                }
            }
        };
    }


    public final void initViews()
    {
        cards = new ArrayList<>();
        database =  AppGlobals.networkClient;
        recyclerView = cardDialog.findViewById(R.id.card_recyclerview);
        loadButton =  cardDialog.findViewById(R.id.btn_load_cont1);
        phoneInput = cardDialog.findViewById(R.id.cstmr_Phone);
        Button resetButton =  cardDialog.findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneInput.setText("");
            }
        });
        loadButton.setOnClickListener(new ClickListener(7, this));
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.addOnItemTouchListener(new Get_Cat_Activity.ItemTouchListener(context, recyclerView,new Get_Cat_Activity.ItemClickListener() {
            @Override
            public void onItemClick(final int position, View view) {
                boolean executepayment=true;
                String ToastMessage="";
                String title="";
                // The phone field must be non-empty and exactly AppGlobals.getMobileNumberLength()
                // characters long. Otherwise an alert is shown, the field stays focusable and no
                // payment starts.
                if(phoneInput.getText().toString().length()==0)
                {
                    ToastMessage="الرجاء ادخال رقم الهاتف لارسال رقم الكرت اليه !";
                    title=context.getResources().getString(R.string.act_error);
                    AppUtils.showAlert(ToastMessage,title, context);
                    executepayment = false;
                    phoneInput.setFocusable(true);
                }else{
                    if (phoneInput.getText().length()==AppGlobals.getMobileNumberLength()) {
                        executepayment = true;
                    } else {
                        title=context.getResources().getString(R.string.act_error);
                        ToastMessage="الرجاءالتأكد من ادخال رقم الهاتف بشكل صحيح!";
                        AppUtils.showAlert(ToastMessage,title,context);
                        phoneInput.setFocusable(true);
                        executepayment = false;
                    }

                }

                 if(executepayment) {
                    // Parentheses and the currency word are stripped. For example, the title
                    // "(Card 1)" becomes "Card 1" and the price "500  ريال " becomes "500".
                    cardName = cards.get(position).title.replace("(","");
                    cardName = cardName.replace(")","");
                    cardName = cardName.trim();
                    amount = cards.get(position).price.replace("ريال","");
                    amount = amount.trim();
                    cardDetails = cards.get(position).description.trim()+"\n"+cards.get(position).name.trim() ;
                    // The calculation receives the amount and the default-payment choice, "1" when
                    // the box is ticked and "0" otherwise. Its first two results are forwarded to
                    // the dialog.
                    String[] reslut = SmsSender.calculate(context,transId, (defaultPayCheck.isChecked()) ? "1" : "0",  amount,"","","");
                    String operator = reslut[0];
                    String phone = reslut[1];
                    String amount = reslut[2];
                    // The order is customer phone, operator, phone from the calculation, then card
                    // details. YMDialog receives this array under the key "message".
                    String[] dialogdata = new String[]{phoneInput.getText().toString(), operator, phone,cardDetails};
                    Intent isDialog = new Intent(context, YMDialog.class);
                    // NEW_TASK lets startActivity succeed from a context that is not an Activity.
                    isDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    isDialog.putExtra("message", dialogdata);
                    isDialog.putExtra("checkAmount",true);
                    isDialog.putExtra("TransId",transId);
                    isDialog.putExtra("isDefault", (defaultPayCheck.isChecked()) ? "1" : "0");
                    isDialog.putExtra("bysms",true);
                    isDialog.putExtra("CardCount",true);
                    isDialog.putExtra("ServiceName", "تسديد شبكات الواي فاي ");
                    isDialog.putExtra("CatID","");
                    isDialog.putExtra("NetworkIsConnected",AppGlobals.isNetworkAvailable(context));
                    context.startActivity(isDialog);
                    // Each tap installs a new WifiPaymentCallback wrapping this view as YMDialog's
                    // static result callback, replacing any earlier one.
                    YMDialog.resultCallback = new WifiPaymentCallback(WifiCardSelectView.this);
                }
            }
            @Override
            public void onItemLongClick() {
            }
        }));
        titleView = cardDialog.findViewById(R.id.Nw_title);
        defaultPayCheck = cardDialog.findViewById(R.id.chk_pay_def);
        progressBar = cardDialog.findViewById(R.id.sProgressBar);
        phoneInput.setFocusable(true);
        /////// Checks the phone number entered by the user //////////
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For empty text, filterPhoneInput leaves the field unchanged, and the suggestion
                // and history steps are skipped.
                if(s== null || s.equals("") || s.length()==0){
                    filterPhoneInput("");
                    return;
                }
                // filterPhoneInput may call setText. That re-enters this watcher with the
                // corrected text before the steps below run for the original text.
                filterPhoneInput(s.toString());
                Set<String> paymentMethod = paymentHistory;
                // Suggestions are rebuilt from the history on every change. With setThreshold(2),
                // the dropdown appears from two typed characters.
                String[] items = paymentMethod.toArray(new String[paymentMethod.size()]);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context,R.layout.auto_text,items);
                phoneInput.setAdapter(adapter);

                String newString = s.toString();
                // Only numbers of exactly 9 characters that are not yet stored are added to the
                // history.
                if (!paymentHistory.contains(newString) && newString.length()==9 ){
                    paymentHistory.add(newString);
                }
                // At full length the history is saved and the keyboard hidden. The editor applies
                // clear before the put whatever the call order, so the activity's preferences end
                // up holding only PaymentHistory.
                if(s.length()==AppGlobals.getMobileNumberLength()){
                    SharedPreferences val = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
                    SharedPreferences.Editor editMode = val.edit();
                    editMode.putStringSet("PaymentHistory",paymentHistory);
                    editMode.clear();
                    editMode.apply();
                    AppUtils.hideKeyboard((Activity) context);


                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        phoneInput.setThreshold(2);
        titleView.setText(serviceTitle);
        // sqlEscapeString quotes the id, so 12 becomes '12' and inner quotes are doubled. A null
        // id becomes the text 'null'.
        String sql = "SELECT * FROM CategoryNwTable WHERE NwID =" + DatabaseUtils.sqlEscapeString(String.valueOf(networkId));
        // The query runs on this worker thread and its cursor is handed to messageHandler, so the
        // widgets change on the handler's thread.
        Thread WorkThread = new Thread(){
            @SuppressLint("Range")
            @Override
            public void run() {
                final Cursor myCoursor = database.rawQuery(sql);
                messageHandler.post(new Runnable() {
                @SuppressLint("Range")
                @Override
                public void run() {
                /////////////  A null cursor means the database is missing ////////////////
                if(myCoursor!=null) {
                    try {
                        AppUtils.hideKeyboard((Activity) context);
                        // An empty result adds no cards and leaves the list invisible. The finally
                        // block closes the cursor whether reading succeeds or throws.
                        if (myCoursor.getCount() > 0) {
                            while (myCoursor.moveToNext()) {
                                progressBar.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                cards.add(new CategoryItem(0, myCoursor.getString(myCoursor.getColumnIndex("CatDesc")), myCoursor.getString(myCoursor.getColumnIndex("CatName")), myCoursor.getString(myCoursor.getColumnIndex("CatID")), "", myCoursor.getString(myCoursor.getColumnIndex("CatPrice")) + "  ريال ", "","1", true));
                            }

                            cardAdapter = new NetworkListAdapter(context, cards);
                            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
                            recyclerView.setAdapter(cardAdapter);

                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Error" + e.getMessage(), Toast.LENGTH_LONG).show();
                    } finally {
                        myCoursor.close();
                    }
                }else{
                    // A null cursor is reported with the db_misseddb string.
                    Toast.makeText(context, context.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
                }
                }
                });
            }
        };
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        int isCallable;
        // Exactly one data source is chosen. A connected network starts the server request and the
        // progress animation. Otherwise the local database thread runs.
        isCallable = networkInfo != null && networkInfo.isConnected() ? 1 : 0;
        switch (isCallable){
            case 1:
                 setProgressValue(progressMax);
                // Created on the thread running initViews and handed to the request runnable.
                final Handler handler = new Handler();
                final Thread ServerThread = new Thread(new NetCatsRequestRunnable(this,handler));
                ServerThread.start();
                break;
            case 0: default:
                WorkThread.start();
                break;
        }

        // Installs a contact-pick listener bound to this view as Wifi_PaymentActivity's static
        // picker callback.
        Wifi_PaymentActivity.pickerCallback = new PaymentForm.ContactPickListener(this) {
        };
        SharedPreferences preferences = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
         // The history is read last, so the text watcher can only rely on paymentHistory after
         // initViews returns.
         paymentHistory = preferences.getStringSet("PaymentHistory", new HashSet<String>());
    }

    /**
     * Keeps the field to numbers with an accepted prefix: 77, 70, 71, 73 or AppGlobals.getYmNum().
     * "77" is kept. "75" is cut back to "7" with the cursor after it, unless it already has the
     * full mobile length, in which case it stays and the keyboard is hidden. "7" and "" are kept.
     * "8" and "12" clear the field.
     */
    private void filterPhoneInput(String s)
    {
        if(s.length()>=2) {
          if(s.substring(0,2).equals("77") || s.substring(0,2).equals(AppGlobals.getYmNum())
                  || s.substring(0,2).equals("70") || s.substring(0,2).equals("71")
                  || s.substring(0,2).equals("73")){
              return;
          }
          if(s.startsWith("7")){
                if(s.length()==AppGlobals.getMobileNumberLength()) {
                    if (!phoneInput.getText().toString().equals(s)) {
                        phoneInput.setText(s);
                    }
                    AppUtils.hideKeyboard((Activity) context);
                }else{
                    phoneInput.setText(s.substring(0,1));
                    phoneInput.setSelection(1);
                }
                return;
          }
        }
        else if(s.length()<1 || s.substring(0,1).equals("7")){
            return;
        }
        phoneInput.setText("");
    }


    /**
     * Called from the timer thread with the raised value. It feeds back into setProgressValue, so
     * the steps repeat.
     */
    private void advanceProgress(final int p){

        setProgressValue(p);
    }

    private void setProgressValue(final int progress) {


        progressBar.setProgress(progress);
        // The loop ends once the value reaches the bar's maximum. If that maximum is 10 or less,
        // the first call stops at once.
        if (progress >= progressBar.getMax()) {
            return;
        }

        // Each call schedules the next one a second later with five more. Starting from
        // progressMax this gives 10, then 15 after one second, then 20, until the bar's maximum.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt only prints the stack trace, and the next step still runs.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int addvalue =5;
                advanceProgress(progress+addvalue);

            }
        }).start();
    }
}
