/*
 * Shows a paged list of payment operations fetched from the server, filtered by values chosen in
 * PickerOperActivity. loadOperations builds a delimited request on a worker thread and sends it
 * through DoOperation, with a CopyClickListener bound to this activity as the callback.
 * rowsHandler turns the rows held in operationRows into OperationItem entries and rebuilds the
 * OperAdapter list. Reaching the bottom of the ScrollView asks for the next page while pageToken
 * is non-empty and noMorePages is false. A tap on an item prints its receipt, and a long press
 * fills selectedRow and offers choices whose answer comes back through onOptionSelected.
 */
package com.telnevio.phone.osama.app.Reports;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.TextUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevio.phone.osama.app.ChoiceDialogFragment;
import com.telnevio.phone.osama.app.OperAdapter;
import com.telnevio.phone.osama.app.OperDetailsActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.SharePhoneInfo;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import app.accounts.ui.OperationItem;
import app.callbacks.AddFragmentRunnable;
import app.callbacks.AppGlobals;

import helpers.SpinnerHelper;

import androidx.appcompat.app.AppCompatActivity;

import utils.AppUtils;

import listeners.CopyClickListener;
import callbacks.PickerResultCallback;

import java.util.ArrayList;

/**
 * Implements the choice dialog's listener so the option picked on a long-pressed item returns to
 * onOptionSelected, with selectedRow holding that item's values.
 */
public class PaymentOperActivity extends AppCompatActivity implements ChoiceDialogFragment.OptionListener {
    public PaymentOperActivity context;
    /**
     * The four filter values come from the picker and go into every request in the order one, two,
     * zero, three.
     */
    public String filterOne;
    public String filterTwo;
    public String filterThree;
    public String filterZero;
    public ArrayList<OperationItem> operationItems;
    /**
     * An empty or blank userId is replaced by AppUtils.userName before a request is sent.
     */
    public String userId = "";
    public TextView userNameLabel;
    public RecyclerView operationList;
    /**
     * An empty token means the first page. Scroll paging only requests more while the token is
     * non-empty.
     */
    public String pageToken = "";
    /**
     * rowsHandler reads cells 0 through 15 of each row, so every row must have at least 16 cells.
     */
    public String[][] operationRows;
    /**
     * Static, so it is shared by all instances. It is appended as the last request parameter.
     */
    public static String lastParam = "";
    /**
     * currentRow holds a copy of the row last handled by rowsHandler. selectedRow holds the 13
     * display values of the last long-pressed item.
     */
    public String[] currentRow,selectedRow = null;
    /**
     * Once set, further bottom-of-scroll events do not start another load while it stays true.
     */
    public boolean loadRequested = false;
    public boolean noMorePages = false;
    /**
     * Kept so onDestroy can tell whether the static listeners still point at this instance's
     * callbacks.
     */
    private OperAdapter.OperItemListener itemListener;
    private PickerResultCallback pickerListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_rep);
        context = this;

        // An intent carrying EXIT=true closes this screen. onResume checks the same extra.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }

            operationItems = new ArrayList<>();
            filterOne = "";
            filterTwo = "";
            filterZero = "";
            filterThree = "";
            userId ="";
            final LinearLayout sLayout = (LinearLayout) this.findViewById(R.id.search_lay);


        operationList = (RecyclerView) findViewById(R.id.opration_recyview);

        userNameLabel = (TextView) findViewById(R.id.lbl_user_name);
        userNameLabel.setText(AppUtils.userName);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleTxt=(TextView)toolbar.findViewById(R.id.title_text);
        titleTxt.setText("التحصيلات");
        ImageButton imgBtn=(ImageButton)toolbar.findViewById(R.id.action_bar_home);
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Scroll paging is registered only on API 23 and above. Older devices get the first page
        // only, plus reloads from refresh or the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View scrollContent = scrollView.getChildAt(0);
                    // Calculate the scrolldiff
                    int diff = (scrollContent.getHeight() - (scrollView.getHeight() + scrollView.getScrollY()));
                    // if diff is zero or less, then the bottom has been reached
                    if (diff <= 0) {
                        if (!loadRequested) {
                            loadRequested = true;
                            if (!pageToken.equals("") && !noMorePages) {
                                userId = userId.trim().equals("") ? AppUtils.userName : userId;
                                loadOperations(filterOne, filterTwo, filterZero, filterThree);
                            }
                        }
                    }
                }
            });
        }
            // The listener is stored in a static field on OperAdapter, so the adapter can reach it
            // without a reference to this activity.
            OperAdapter.listener = itemListener = new OperAdapter.OperItemListener() {
            @Override
            public void onItemClick(int position) {
                // The label prefix is stripped so only the operation number is sent to
                // printReceipt.
                printReceipt(operationItems.get(position).operNo.replace("رقم العملية:", ""));
            }

            @Override
            public void onItemLongClick(int position) {
                // Slot layout read by OperDetailsActivity: 0 number, 1 description, 2 subscriber,
                // 3 state, 4 amount with currency, 5 reference, 6 date, 7 channel, 8 balance, 9
                // category or amount, 10 result text, 11 note, 12 card info.
                selectedRow = new String[13];
                selectedRow[0] = operationItems.get(position).operNo.replace("رقم العملية:", "");
                selectedRow[1] = operationItems.get(position).description;
                selectedRow[2] = operationItems.get(position).subscriberNo.trim().equals("") ? context.getResources().getString(R.string.lyt_nothing) : operationItems.get(position).subscriberNo.replace("رقم المشترك:", "");
                selectedRow[3] = operationItems.get(position).state;
                selectedRow[4] = operationItems.get(position).amount+" "+ context.getResources().getString(R.string.act_rial);
                // The reference is hidden when the state contains the failure word or the amount
                // is zero after removing commas; for example "1,500" parses to 1500.0 and keeps
                // the reference. A non-numeric amount throws NumberFormatException.
                selectedRow[5] = operationItems.get(position).state.contains("فشل")||Double.parseDouble(operationItems.get(position).amount.replace(",",""))==0.0 ? context.getResources().getString(R.string.lyt_nothing) : operationItems.get(position).reference;
                selectedRow[6] = operationItems.get(position).date.replace("التاريخ:", "");
                selectedRow[7] = operationItems.get(position).channel;
                selectedRow[8] = operationItems.get(position).balance+" "+context.getResources().getString(R.string.act_rial);
                if (operationItems.get(position).category != null && !operationItems.get(position).category.equals("")) {
                    selectedRow[9] = operationItems.get(position).category.replace("الفئة: ", "").replace("المبلغ: ", "");
                }else{
                    // When there is no category, the amount is shown instead, with commas removed
                    // before parsing and then reformatted by SpinnerHelper.
                    selectedRow[9] = SpinnerHelper.formatAmount(Double.parseDouble(operationItems.get(position).amount.replace(",", ""))).toString();
                }
                // Slot 10 stays null when the state contains neither the failure word nor the
                // success word.
                if (operationItems.get(position).state.contains("فشل")) {
                    selectedRow[10] = operationItems.get(position).failReason;
                } else if (operationItems.get(position).state.contains("نجاح")) {
                    selectedRow[10] = "تمت العملية بنجاح ";
                }
                if (operationItems.get(position).note != null || !operationItems.get(position).note.isEmpty())
                    selectedRow[11] = operationItems.get(position).note.replace("ملاحظــات:", "");

                boolean isShare = false;
                // Card info counts only when it is non-empty and not "0". Only then is the share
                // option offered.
                if (!(operationItems.get(position).cardInfo.isEmpty() || operationItems.get(position).cardInfo.equals("") || operationItems.get(position).cardInfo.equals("0"))) {

                    selectedRow[12] = operationItems.get(position).cardInfo.replace("????????", "رقم المستخدم ").replace("???? ??????", "\nكلمة المرور ");
                    isShare = true;
                }

                // Options follow the state: a success with card info gives details, print and
                // share; a success without it gives details and print; any other state gives
                // details only. The array index is the position passed to onOptionSelected.
                String[] opResult2 = operationItems.get(position).state.contains("نجاح") && !isShare ? new String[]{
                        context.getResources().getString(R.string.act_oper_details),
                        context.getResources().getString(R.string.act_oper_print)} :
                        operationItems.get(position).state.contains("نجاح") && isShare ? new String[]{
                                context.getResources().getString(R.string.act_oper_details),
                                context.getResources().getString(R.string.act_oper_print),
                                "مشاركة رقم الكرت"} :
                                new String[]{
                                        context.getResources().getString(R.string.act_oper_details)
                                };
                new ChoiceDialogFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                Bundle args = new Bundle();
                args.putString("cancel_button_title", context.getResources().getString(R.string.lyt_cancel));
                args.putStringArray("other_button_titles", opResult2);
                args.putBoolean("cancelable_ontouchoutside", true);
                args.putBoolean("cancelable_ontouchoutside", false);
                // The dialog is built from the args bundle, and its listener is set to this
                // activity so the selection comes back here.
                final ChoiceDialogFragment dialog = (ChoiceDialogFragment) Fragment.instantiate(context, ChoiceDialogFragment.class.getName(), args);
                dialog.listener = PaymentOperActivity.this;
                // shows the options sheet only if it is not already shown
                if (dialog.dismissed && !fragmentManager.isDestroyed()) {
                    dialog.dismissed = false;
                    // The add is posted to the handler instead of running now, so it happens after
                    // the current long-click callback returns.
                    new Handler().post(new AddFragmentRunnable(dialog, fragmentManager));
                }

            }
        };

            // Stored statically on PickerOperActivity, so the picker can report back to this
            // activity after it is started.
            PickerOperActivity.operListener = pickerListener = new PickerResultCallback() {
            @Override
            public void onResult(boolean ok, String zeroValue, String threeValue, String oneValue, String twoValue, String userNumber, String userName) {
                // A picked result restarts paging from the first page, using the new filters and
                // user, and shows the picked user's name.
                if(ok && ensureUserId()) {
                    pageToken = "";
                    filterTwo = twoValue;
                    filterOne = oneValue;
                    filterThree = threeValue;
                    filterZero = zeroValue;
                    userId = userNumber;
                    noMorePages = false;
                    userNameLabel.setText(userName);
                    loadOperations(filterOne, filterTwo, filterZero, filterThree);
                }
            }

                @Override
                public void onCancel() {
                    // Clearing userId first makes ensureUserId substitute AppUtils.userName.
                    // userId is blanked again below, and loadOperations falls back to the same
                    // name.
                    userId = "";
                    if (ensureUserId()) {
                        pageToken = "";
                        filterTwo = "";
                        filterOne = "";
                        filterThree = "";
                        filterZero = "";
                        userId = "";
                        noMorePages = false;
                        userNameLabel.setText(AppUtils.userName);
                        loadOperations(filterOne, filterTwo, filterZero, filterThree);
                    }
                }
            };

        final Button addUserSearchBtn = (Button) findViewById(R.id.btn_filter);
        addUserSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentUser = new Intent(context, PickerOperActivity.class);
                // The static transaction type has to be set before the picker starts, because the
                // picker reads it from the static field.
                PickerOperActivity.transactionType = "Payment";
                intentUser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intentUser);
            }
        });

            ImageButton refreshBtm = (ImageButton) toolbar.findViewById(R.id.action_bar_refresh);
            refreshBtm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh keeps the current filters and user but clears the list and pageToken, so
                // loading starts again from the first page.
                operationList.removeAllViews();
                operationItems.clear();
                pageToken = "";
                loadOperations(filterOne, filterTwo, filterZero, filterThree);
            }
        });
            loadOperations(filterOne, filterTwo, filterZero, filterThree);

    }
    /**
     * A null userId shows an alert and returns false. An empty, blank or "0" value becomes
     * AppUtils.userName and returns true, and any other value is kept as is.
     */
    public boolean ensureUserId() {
        if (userId != null) {
            if (userId.isEmpty() || userId.trim().equals("") || userId.equals("0"))
                userId = AppUtils.userName;

            return true;
        } else {
            AppUtils.showAlert(context.getResources().getString(R.string.act_incorrect_userid),context.getResources().getString(R.string.act_error),this);
        }
        return false;
    }
    @SuppressLint("HandlerLeak")
    public final Handler rowsHandler = new Handler() {
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public final void handleMessage(Message msg) {

            if(operationRows !=null && operationRows.length>0){
                int Counter=0;
                try {
                String title = "";
                for (String[] row : operationRows) {
                    // The copy is sized to the row, so the index counter cannot run past it. The
                    // counter is reset for the next row.
                    currentRow = new String[row.length];
                    for (String cell : row) {
                        currentRow[Counter] = cell;
                        Counter++;
                    }
                    Counter=0;
                    // The title uses the operation number in cell 3 if present, otherwise the user
                    // in cell 9, otherwise the "nothing" text.
                    if (!row[3].equals(""))
                        title = context.getResources().getString(R.string.lyt_opr_no_title) + " " + row[3];
                    else if (!row[9].equals(""))
                        title = context.getResources().getString(R.string.act_user_label) + ": " + row[9];
                    else
                        title = context.getResources().getString(R.string.lyt_opr_no_title) + " " + context.getResources().getString(R.string.lyt_nothing);

                    String category;
                    // A non-empty cell 13 is shown as a category. Otherwise cell 5 is parsed
                    // without commas and shown as an amount.
                    if (row[13] != null && !row[13].equals(""))
                        category = "الفئة: " + row[13];
                    else
                        category = "المبلغ: " + " " + SpinnerHelper.formatAmount(Double.parseDouble(row[5].replace(",", ""))).toString();
                    String note = "";
                    if (row[14] != null && !row[14].equals(""))
                        note = row[14];

                    // Items are added to operationItems, which builds up across pages, so each
                    // page appends to the rows already loaded.
                    operationItems.add(new OperationItem(context.getResources().getString(R.string.lyt_opr_no) + " " + row[0],
                            title,
                            (row[1]),
                            context.getResources().getString(R.string.lyt_opr_date) + " " + row[6],
                            category,
                            row[5] + " ",
                            context.getResources().getString(R.string.lyt_note_label) + ": " + note,
                            row[4],
                            row[2], row[7], row[8], row[11], row[15]));
                }
                    // A new adapter over the whole accumulated list is set on each call, so the
                    // RecyclerView shows every page loaded so far.
                    OperAdapter adapter = new OperAdapter(operationItems, 22, context);
                    operationList.setLayoutManager(new LinearLayoutManager(operationList.getContext()));
                    operationList.setAdapter(adapter);

                }catch (Exception ex){
                    // Any failure while building items, such as a short row or an unparsable
                    // amount, is shown as a toast instead of crashing.
                    Toast.makeText(context,ex.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
            // The progress indicator is hidden even when there were no rows or building failed.
            AppUtils.hideProgress(context);

        }
    };
    /**
     * Sends a receipt request for one operation and shows the returned text in RepViewerActivity.
     */
    public void printReceipt(String operNo) {
        try {
            final String delimiter = context.getResources().getString(R.string.smstext_parser);

            StringBuilder reqBuilder = new StringBuilder();
            // The header is the request prefix, the current time in milliseconds, the "GetReciet"
            // command and the device id, each separated by the delimiter resource. The operation
            // number travels as the parameters.
            String queryStr = reqBuilder.append(AppUtils.requestPrefix).append(delimiter).append(System.currentTimeMillis()).append(delimiter).append("GetReciet").append(delimiter).append(Crypto.getDeviceId(context)).toString();
            new DoOperation(queryStr, operNo, context).DoOper(new getReqResult() {
                @Override
                public void getValue(String requestResult) {
                    AppGlobals.dismissDialog();
                    // The prefix check ignores case. For example "ok#Receipt text" becomes
                    // "Receipt text" after the first three characters are dropped.
                    if (requestResult.toUpperCase().startsWith("OK#")) {
                        requestResult = requestResult.substring(3);
                        // The viewer reads its text and title from static fields, so these must be
                        // set before it starts.
                        RepViewerActivity.reportText = requestResult;
                        RepViewerActivity.reportTitle = context.getResources().getString(R.string.act_oper_print);
                        Intent viewerIntent = new Intent(context, RepViewerActivity.class);
                        context.startActivity(viewerIntent);
                        return;
                    }
                    // Any response without the OK# prefix is shown whole as a failure alert.
                    AppUtils.showAlert(requestResult,context.getResources().getString(R.string.act_fail),PaymentOperActivity.this);
                }
                @Override
                public void getErrorValue(String errMsg) {}
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showAlert(e.getMessage(),context.getResources().getString(R.string.act_warning),PaymentOperActivity.this);
        }
    }

    /**
     * The parameters are copied into final locals so the worker thread's anonymous class can read
     * them.
     */
    public void loadOperations(String filterOne, String filterTwo, String filterZero, String filterThree) {
        final String fFilterOne = filterOne;
        final String fFilterTwo = filterTwo;
        final String fFilterZero = filterZero;
        final String fFilterThree = filterThree;

        final Handler handler = new Handler();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                String delimiter = context.getResources().getString(R.string.smstext_parser);
                StringBuilder reqBuilder = new StringBuilder();
                // writes the leading header fields into reqBuilder
                TextUtil.appendParts(reqBuilder, AppUtils.requestPrefix, delimiter, delimiter, "TRQuery");
                // The command is "TRQuery", and the device id is appended after one more
                // delimiter.
                String queryStr = reqBuilder.append(delimiter).append(Crypto.getDeviceId(context)).toString();
                // userId and pageToken are read when the thread runs, not when this method is
                // called, so changes made in between go into the request.
                userId = userId.trim().equals("") ? AppUtils.userName : userId;
                StringBuilder paramsBuilder = new StringBuilder();
                // With delimiter D the parameters read userId D pageToken D one D two D zero D
                // three D lastParam. Empty filters still take their place, so positions stay
                // fixed.
                String reqParams = paramsBuilder.append(userId).append(delimiter).append(pageToken).append(delimiter).append(fFilterOne).append(delimiter).append(fFilterTwo).append(delimiter).append(fFilterZero).append(delimiter).append(fFilterThree).append(delimiter).append(lastParam).toString();
                try {
                    // The CopyClickListener is given this activity, so the server response is
                    // handled with access to its fields and handlers.
                    new DoOperation(queryStr, reqParams, context).DoOper(new CopyClickListener(PaymentOperActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showAlert(e.getMessage(),context.getResources().getString(R.string.act_warning),PaymentOperActivity.this);
                }
            }
        });
        thread.start();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Each static listener is cleared only if it still points at this instance's callback, so
        // one set by a newer instance stays in place.
        if (OperAdapter.listener == itemListener) OperAdapter.listener = null;
        if (PickerOperActivity.operListener == pickerListener) PickerOperActivity.operListener = null;
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        String errMsg = currentRow[2];
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionSelected(int position) {
        switch (position){
            case 0:
                if(selectedRow != null) {
                    // OperDetailsActivity reads the values from this static field, so it is set
                    // before the activity starts.
                    OperDetailsActivity.detailValues=selectedRow;
                    Intent detailsIntent = new Intent(context, OperDetailsActivity.class);
                    detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(detailsIntent);
                }
                break;
            case 1: printReceipt(selectedRow[0]);
                break;
            case 2:
                String cardNo = selectedRow[12];
                // The static flag is set before SharePhoneInfo starts, and the card text goes in
                // the "CardNum" extra.
                SharePhoneInfo.fromOperation = true;
                Intent intentShareInfo = new Intent(context, SharePhoneInfo.class);
                intentShareInfo.putExtra("CardNum", cardNo);
                context.startActivity(intentShareInfo);
        }
    }

    @Override
    public void onDismiss() {

    }
}
