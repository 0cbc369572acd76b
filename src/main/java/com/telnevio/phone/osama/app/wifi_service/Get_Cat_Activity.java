/*
 * Shows the categories of the network in networkId as a searchable, pull-to-refresh list and
 * offers actions for each category. initViews must be called after construction. It shows a
 * progress dialog and calls loadCategories, which sends an encrypted request through sendRequest.
 * For operation type "0", the response's third field goes to a CatResultHandler, and handler turns
 * rows into CategoryItem entries behind a NetworkListAdapter. Tapping a row copies its fields into
 * static fields and attaches clickListener, whose option dialog reports back through
 * onOptionSelected.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dialogs.DialogHelper;

import com.telnevio.phone.osama.app.ChoiceDialogFragment;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import aavax.xml.stream.DialogUtils;

import com.google.gson.Gson;

import app.callbacks.AddFragmentRunnable;

import app.messaging.TaskDispatcher;

import utils.AppUtils;

import app.wifi.ui.CatResultHandler;
import app.wifi.ui.CatSubmitCallback;
import app.wifi.ui.CategoryItem;
import app.wifi.ui.DelayedCatHandlerThread;
import app.wifi.ui.NetworkListAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class Get_Cat_Activity extends LinearLayout implements ChoiceDialogFragment.OptionListener {

    /**
     * Kept so it can later be cast to Activity and to Manage_Cat_Activity, so this view must be
     * hosted in that activity.
     */
    public final Context context;
    public ArrayList<CategoryItem> items;
    /**
     * Static, so every instance shares them, and the screens started from onOptionSelected read
     * them. networkId and headerTitle must be set before initViews, and the cat fields hold the
     * last tapped category.
     */
    public static String networkId,headerTitle,catName,catPrice,catCab,catId,catDesc,catUnit;
    public NetworkListAdapter adapter;
    /**
     * Server rows consumed by handler; each row needs at least seven columns because index 6 is
     * read.
     */
    public String[][] rows;
    public RecyclerView recyclerView;
    public String[] selectedRow;
    public ProgressDialog progressDialog;
    public SwipeRefreshLayout swipeRefresh;
    public SearchView searchView;
    public Get_Cat_Activity(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated with no parent and then added as a child, so initViews can find
        // its views through findViewById.
        View view = inflater.inflate(R.layout.card_payment_activity, null);
        addView(view);
    }

    public void initViews(){
        recyclerView = findViewById(R.id.recycler_view);
        searchView = findViewById(R.id.search_v);
        items = new ArrayList<>();
        TextView Nw_title =   findViewById(R.id.Nw_title);
        Nw_title.setText(headerTitle);

        items.clear();
        showProgress();
        loadCategories();
        swipeRefresh = findViewById(R.id.pullToRefresh_);
        // Pull-to-refresh is handed to a TaskDispatcher that holds this view.
        TaskDispatcher taskDispatcher = new TaskDispatcher(8, this);
        swipeRefresh.setOnRefreshListener(taskDispatcher);
        // Both submitting and each keystroke filter the list. The null check covers the time
        // before the first response has created the adapter, and returning false keeps the
        // SearchView's default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        // A tap only records the tapped category and attaches clickListener to the row view; that
        // listener opens the options dialog, not this callback.
        recyclerView.addOnItemTouchListener(new ItemTouchListener(context, recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // displayId was built as "( id )", so "( 12 )" loses its brackets and trims to
                // "12".
                catId = items.get(position).displayId.replace("(","").replace(")","").trim();
                catName = items.get(position).name.trim();
                // The label and trailing word added in handleMessage are stripped. Because trim
                // already removed the trailing space, the "word plus space" pattern does not
                // match, and the word is only removed when the price is passed to the edit screen.
                catPrice = items.get(position).price.trim().replace("سعر الفئة :","").replace("ريال ", "");
                // A leading "-" is removed, so "-abc" becomes "abc".
                catDesc = items.get(position).desc.trim().replaceFirst("^-","");
                catCab = items.get(position).cab.trim();
                catUnit = items.get(position).unit.trim();
                view.setOnClickListener(clickListener);
            }
            @Override
            public void onItemLongClick() {
            }
        }));
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this view. Each message it receives rebuilds the list from rows.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void handleMessage(Message msg) {
            // Items are appended, not replaced, so callers clear items before a new load, as
            // initViews and the reload branch of sendRequest do.
            if (rows != null) {
                try {
                    if (rows.length > 0) {

                        for (String[] strArray : rows) {
                            // Each iteration replaces selectedRow, so after the loop it holds a
                            // copy of the last row.
                            selectedRow = new String[strArray.length];
                            int count = 0;
                            for (String s : strArray) {
                                selectedRow[count] = s;
                                count++;
                            }
                            // Reads columns 0 to 4 and 6. A shorter row throws, and the catch
                            // below shows the exception message as a toast and leaves the adapter
                            // unset.
                            items.add(new CategoryItem(0, strArray[1], "( " + strArray[0] + " )", "سعر الفئة :  " + strArray[2] + " ريال ", strArray[3], "-" + strArray[6],strArray[4],"1",false));
                        }
                        adapter = new NetworkListAdapter(context,items);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
            // Reached whether rows is null, parsed, or failed, so AppUtils.hideProgress is called
            // in every case.
            AppUtils.hideProgress((Activity) context);
        }
    };

    /**
     * Builds two plain-text tokens joined by the smstext_parser separator; with a separator of "#"
     * and network 7, the operation token is "0#7".
     */
    public void loadCategories() {
        String Auth;
        String GetNW;
        String separator = context.getResources().getString(R.string.smstext_parser);
        Auth = AppUtils.requestPrefix + separator + AppUtils.requestStamp() +
                separator  + "MANAGEWIFICAT" + separator + Crypto.getDeviceId(context);
        GetNW ="0" + separator + networkId;
        sendRequest("0", Auth, GetNW);
    }

    public void showProgress(){
        // The theme id comes from a string resource parsed as an int, so that resource must hold a
        // number. Back cannot cancel the dialog, but its cancel button dismisses it through
        // DismissDialogListener.
        progressDialog =  new ProgressDialog(context,Integer.parseInt(context.getResources().getString(R.string.act_dialog_style)));
        progressDialog.setTitle(context.getResources().getString(R.string.act_sending_id));
        progressDialog.setMessage(context.getResources().getString(R.string.act_waiting_id));
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.lyt_cancel),
                new DismissDialogListener());
        progressDialog.show();
    }

    /**
     * optnType chooses what the response callback does: "0" lists categories, and "2" or "3"
     * reloads the list. Both tokens are encrypted with AppUtils.cryptoKey, serialized with Gson
     * and posted to DoReqOp.
     */
    public void sendRequest(String optnType, String Auth,String GetNW) {

        try {
            AppRequestTyped<String> appRequestTyped = new AppRequestTyped<>();
            Gson jsonSerializer = new Gson();
            appRequestTyped.AppId = AppUtils.appId;
            // userOid must parse as a long; otherwise the NumberFormatException is caught below
            // and shown in a warning dialog.
            appRequestTyped.UserOID = Long.parseLong(AppUtils.userOid);
            appRequestTyped.UserToken = Crypto.encrypt(Auth, AppUtils.cryptoKey);
            appRequestTyped.OperationToken = Crypto.encrypt(GetNW, AppUtils.cryptoKey);
            String strJWT = jsonSerializer.toJson(appRequestTyped);
            String URL = "DoReqOp";
            JSONObject jsonObj = new JSONObject(strJWT);
            DoOperation reqOP = new DoOperation(context, jsonObj,URL);
            reqOP.SenReqDate(new getReqResult() {
                @Override
                public void getValue(String status) {
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                    String[] receiveStr;
                    // A limit of -1 keeps trailing empty fields, so "OK#a#" yields three fields
                    // with an empty third one instead of two.
                    receiveStr= status.split(context.getResources().getString(R.string.smstext_parser), -1);
                    swipeRefresh.setRefreshing(false);
                    // Compared upper-cased, so "ok" also matches. Any status other than OK, HOLD
                    // or ERROR is ignored once the dialog and the refresh indicator are cleared.
                    if(receiveStr[0].toUpperCase().equals("OK") || receiveStr[0].toUpperCase().equals("HOLD") ){
                        switch (optnType){
                            case "0":
                                // An empty third field shows a fixed warning message instead of a
                                // list.
                                if (receiveStr[2].equals("") && receiveStr[2].length() == 0){
                                    DialogUtils.showMessage(context, R.string.act_warning, "لم يتم اضافة اي فئة  الى الشبكة الرجاء إضافة فئة جديدة او التواصل مع مدير النظام  ", context);
                                }else {
                                    String result = receiveStr[2];
                                    CatResultHandler resultHandler = new CatResultHandler(Get_Cat_Activity.this,result);
                                    DelayedCatHandlerThread refresh = new DelayedCatHandlerThread(resultHandler);
                                    refresh.start();
                                }
                                break;
                            case "2":
                            case "3":
                                items.clear();
                                loadCategories();
                                break;
                        }
                    }else if(receiveStr[0].toUpperCase().equals("ERROR")){
                        DialogUtils.showMessage(context, R.string.act_error, receiveStr[2], context);
                    }
                }
                @Override
                public void  getErrorValue(String status){
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                    swipeRefresh.setRefreshing(false);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
            // Any failure while building or sending the request, such as a non-numeric user id, is
            // shown as a warning with the exception message.
            DialogUtils.showMessage(context, R.string.act_warning, e.getMessage(), context);
        }
    }

    /**
     * Opens the three-option dialog; the button order must match the cases in onOptionSelected: 0
     * storage, 1 edit, 2 delete.
     */
    public final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            String[] row = new String[selectedRow.length];
            row[0] = selectedRow[0];
            row[1] = selectedRow[1];
            row[2] = selectedRow[2];
            row[3] = selectedRow[3];
            row[4] = selectedRow[4];
            row[5] = selectedRow[5];
            row[6] = selectedRow[6];
            String[] mButtons = new String[3];
            mButtons[0]= context.getResources().getString(R.string.act_add_card_storage);
            mButtons[1]= context.getResources().getString(R.string.txt_update_cat);
            mButtons[2]= context.getResources().getString(R.string.txt_delet_cat);
            new ChoiceDialogFragment();
            Activity activity = (Activity) context;
            // Throws ClassCastException if this view is hosted in any activity other than
            // Manage_Cat_Activity.
            FragmentManager fragmentManager = ((Manage_Cat_Activity)context).getSupportFragmentManager();
            String cancelTitle = context.getResources().getString(R.string.lyt_cancel);
            String fragmentName = ChoiceDialogFragment.class.getName();
            Bundle args = new Bundle();
            args.putString("cancel_button_title", cancelTitle);
            args.putStringArray("other_button_titles", mButtons);
            args.putBoolean("cancelable_ontouchoutside", true);
            args.putBoolean("cancelable_ontouchoutside", false);
            // Built through Fragment.instantiate so the arguments Bundle carries the button titles
            // and the cancel title.
            ChoiceDialogFragment dialogFragment = (ChoiceDialogFragment) Fragment.instantiate(activity, fragmentName, args);

            dialogFragment.listener = Get_Cat_Activity.this;
            // Show the sheet only once and only while the fragment manager is still alive
            if (dialogFragment.dismissed && !fragmentManager.isDestroyed()) {
                dialogFragment.dismissed = false;
                new Handler().post(new AddFragmentRunnable(dialogFragment, fragmentManager));
            }
        }
    };


    @Override
    public void onDismiss() {

    }

    @Override
    public void onOptionSelected(int optionIndex) {
        switch (optionIndex){
            case 0:
                // screenTitle is static and is set before startActivity, so the started screen
                // reads it rather than an extra; NWId carries the category id here.
                Read_From_Excle.screenTitle = "اضافة مخزون لـ " + catName;
                Intent storage = new Intent(context, Read_From_Excle.class);
                storage.putExtra("NWId", catId);
                storage.putExtra("NWName",catName);
                context.startActivity(storage);
                break;
            case 1:
                // Opens the edit screen with the tapped category's fields as extras, after setting
                // its static title; here NWId carries the network id.
                Intent update = new Intent(context, Add_Cat_Activity.class);
                Add_Cat_Activity.title = "تعديل البيانات لـ  " + Get_Cat_Activity.catName;
                update.putExtra("NWId",networkId);
                update.putExtra("Cat_Name",Get_Cat_Activity.catName);
                update.putExtra("Cat_id",Get_Cat_Activity.catId);
                update.putExtra("Cat_price",catPrice.replace("ريال",""));
                update.putExtra("Cat_Desc",catDesc);
                update.putExtra("Cat_Unit",catUnit);
                update.putExtra("Cat_Cab",catCab);
                update.putExtra("UpdateState",true);
                update.putExtra("btnTxt","تعديل البيانات");
                update.putExtra("oprType","2");
                context.startActivity(update);
                break;
            case 2:
                // The static callback is set before showConfirm so that it already points at this
                // view when the confirm dialog appears.
                DialogHelper.callback = new CatSubmitCallback(this);
                DialogHelper.showConfirm(context,context.getResources().getString(R.string.act_delet_cat_alert) + context.getResources().getString(R.string.act_qMark), context.getResources().getString(R.string.act_warning),
                        context.getResources().getString(R.string.act_yes),context.getResources().getString(R.string.act_no));
                break;
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, View v);
        void onItemLongClick();
    }

    /**
     * Detects taps on rows by feeding intercepted events to a GestureDetector. It always returns
     * false, so scrolling and child clicks still work.
     */
    public static final class ItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final ItemClickListener itemClickListener;
        private final GestureDetector gestureDetector;

        public ItemTouchListener(Context context, final RecyclerView recyclerView, ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            this.gestureDetector = new GestureDetector(context, new ItemGestureListener(recyclerView, itemClickListener));
        }
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Because of short-circuiting, the detector only sees events over a row. onItemClick
            // fires when the detector reports a tap, which ItemGestureListener.onSingleTapUp
            // signals by returning true.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
                itemClickListener.onItemClick(rv.getChildAdapterPosition(child), child);
            }
            return false;
        }
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) { }
    }
}
