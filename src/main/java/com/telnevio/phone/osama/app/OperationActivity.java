/*
 * Shows a paged, filterable list of operations fetched through DoOperation, and lets the user open
 * details, request a printed receipt or share a card number for one of them. onCreate wires the
 * views, registers static listeners on OperAdapter and PickerOperActivity, and calls
 * loadOperations. loadOperations joins userId, pageToken and four filters with a resource
 * delimiter and sends them under a transaction ID built from queryType and the device ID. When
 * resultHandler gets a message, it turns each row of operationRows into an OperationItem and
 * rebinds the list. A long press fills selectedRow and shows a ChoiceDialogFragment, whose choice
 * comes back through onOptionSelected.
 */
package com.telnevio.phone.osama.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callbacks.AddFragmentRunnable;
import app.callbacks.OperationResultListener;
import app.callbacks.PrintResultHandler;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.telnevio.phone.osama.app.Reports.PickerOperActivity;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import helpers.SpinnerHelper;

import java.util.ArrayList;

import callbacks.PickerResultCallback;

import app.accounts.ui.OperationItem;

import utils.AppUtils;

public class OperationActivity extends BaseActivity implements ChoiceDialogFragment.OptionListener {

    public RecyclerView operationsList;
    public ArrayList<OperationItem> operationItems;
    /**
     * Thirteen display values for the long-pressed item, read by onOptionSelected: index 0 is the
     * operation number sent for a receipt, and index 12 is the card text that is shared; indexes
     * 10 to 12 can stay null.
     */
    public String[] selectedRow;

    /**
     * Static, so every instance shares it; it becomes the third field of the transaction ID built
     * in loadOperations.
     */
    public static String queryType = "";
    public String userId = "";
    /**
     * An empty token means the first page: refresh and new filters clear it, and scroll-triggered
     * loading is skipped while it is empty.
     */
    public String pageToken = "";
    public boolean loadingMore = false;
    public boolean reachedEnd = false;

    public OperationActivity context;
    /**
     * Raw rows read by resultHandler; each row must have at least 16 entries, because indexes up
     * to 15 are read.
     */
    public String[][] operationRows;
    public KProgressHUD progressHud;
    public SwipeRefreshLayout refreshLayout;
    public TextView userNameLabel;
    public String filterAccount, filterSubject, filterNumber, filterType;
    private OperAdapter.OperItemListener itemListener;
    private PickerResultCallback pickerListener;


    @SuppressLint("HandlerLeak")
    public final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            OperationItem oper = null;
            if (operationRows != null) {
                try {
                    if (operationRows.length > 0) {

                        // Items are appended to operationItems rather than replacing them, so a
                        // later page adds to the rows already shown; refresh clears the list
                        // first.
                        for (String[] row : operationRows) {

                            String accno = "";
                            // Label choice: row[3] wins when non-empty, otherwise row[9] under the
                            // user label, otherwise the "nothing" placeholder.
                            if (!row[3].equals("")) {
                                accno = context.getResources().getString(R.string.lyt_opr_no_title) + " " + row[3];
                            } else {
                                if (!row[9].equals("")) {
                                    accno = context.getResources().getString(R.string.act_user_label) + ": " + row[9];

                                } else {
                                    accno = context.getResources().getString(R.string.lyt_opr_no_title) + " " + context.getResources().getString(R.string.lyt_nothing);
                                }
                            }

                            String accCat = "";
                            // Without a category (row[13]), the amount in row[5] is shown instead,
                            // with commas stripped before parsing; for example "1,500" becomes
                            // 1500.0 and is then formatted. A non-numeric amount throws, and that
                            // is caught below.
                            if (row[13] != null && !row[13].equals(""))
                                accCat = "الفئة : " + row[13];
                            else
                                accCat = "المبلغ:  " + SpinnerHelper.formatAmount(Double.parseDouble(row[5].replace(",", ""))).toString();


                            String note = "";
                            if (row[14] != null && !row[14].equals(""))
                                note = row[14];
                            oper = new OperationItem(context.getResources().getString(R.string.lyt_opr_no) + " " + row[0], accno, row[1], context.getResources().getString(R.string.lyt_opr_date) + " " + row[6],
                                    accCat, row[5], context.getResources().getString(R.string.lyt_note_label) + ": " + note, row[4], row[2], row[7], row[8], row[11], row[15]);
                            operationItems.add(oper);
                        }

                        // A new adapter is built over the whole accumulated list on every message,
                        // not only over the new rows.
                        OperAdapter adapter = new OperAdapter(operationItems, 1, context);
                        operationsList.setLayoutManager(new LinearLayoutManager(operationsList.getContext()));
                        operationsList.setAdapter(adapter);
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            // Runs whether rows were parsed, absent or failed, so the progress indicator opened in
            // onCreate always closes.
            AppUtils.hideProgress(context);
        }
    };

    @Override
    public final void finish() {
        super.finish();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Each static listener is cleared only if it still points to this instance's listener, so
        // a newer instance that registered afterward keeps its own.
        if (OperAdapter.listener == itemListener) OperAdapter.listener = null;
        if (PickerOperActivity.operListener == pickerListener) PickerOperActivity.operListener = null;
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation);
        context = this;

        // Shown at once for the first load; it is closed by resultHandler or dismissed in
        // loadOperations when the request cannot be sent.
        progressHud = new KProgressHUD(this);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setWindowColor(getResources().getColor(R.color.dialog));
        progressHud.setAnimationSpeed(2);
        progressHud.show();

        operationItems = new ArrayList<>();
        filterSubject = filterNumber = filterType = filterAccount = "";
        userId = "";

        operationsList = (RecyclerView) findViewById(R.id.opration_recyview);
        userNameLabel = (TextView) findViewById(R.id.lbl_user_name);
        userNameLabel.setText(AppUtils.userName);
        ImageButton backButton = (ImageButton) headerView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // The load-more listener is registered only on API 23 and above, so older devices show
        // just the first page plus refreshes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //check scroll.
            final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View view = scrollView.getChildAt(0);
                    // True when the bottom of the scroll content lies within the viewport; for
                    // example, content 1200 px tall scrolled 700 px inside a 500 px view gives 500
                    // <= 500.
                    boolean canScrollVertically = view.getHeight() - scrollView.getScrollY() <= scrollView.getHeight() ? true : false;

                    if (canScrollVertically) {
                        // loadingMore is set before the check on pageToken and reachedEnd, so
                        // while it is true, reaching the bottom again does not start another
                        // request.
                        if (!loadingMore) {
                            loadingMore = true;
                            //load more.
                            if (!pageToken.equals("") && !reachedEnd) {
                                userId = userId.trim().equals("") ? AppUtils.userName : userId;
                                loadOperations(filterAccount, filterSubject, filterNumber, filterType);
                            }
                        }
                    }
                }
            });
        }


        //operations list.
        OperAdapter.listener = itemListener = new OperAdapter.OperItemListener() {
            @Override
            public void onItemClick(int index) {
            }

            @Override
            public void onItemLongClick(int index) {
                selectedRow = new String[13];
                // Each field is stripped of its display label or given a placeholder, so that the
                // details screen gets bare values.
                String no = operationItems.get(index).operationNo.replace("رقم العملية:", "");
                selectedRow[0] = no;

                String time = operationItems.get(index).time;
                selectedRow[1] = time;

                String subscriberNum = operationItems.get(index).subscriber.trim().equals("") ? context.getResources().getString(R.string.lyt_nothing) : operationItems.get(index).subscriber.replace("رقم المشترك:", "");
                selectedRow[2] = subscriberNum;

                String isSuccess = operationItems.get(index).status;
                selectedRow[3] = isSuccess;

                String cost = operationItems.get(index).amount + " " + context.getResources().getString(R.string.act_rial);
                selectedRow[4] = cost;

                // The bank operation number is used only when the status lacks the failure literal
                // and the amount is not zero; an amount of "0" or a failed status gives the
                // "nothing" placeholder. This parse throws on a non-numeric amount.
                String operationNumberBank = (!operationItems.get(index).status.contains("فشل") && Double.parseDouble(operationItems.get(index).amount.replace(",", "")) != 0) ? operationItems.get(index).bankOperationNo : context.getResources().getString(R.string.lyt_nothing);
                selectedRow[5] = operationNumberBank;


                String date = operationItems.get(index).date.replace("التاريخ:", "");
                selectedRow[6] = date;

                String bankBalance = operationItems.get(index).bankBalance;
                selectedRow[7] = bankBalance;

                String appbalance = operationItems.get(index).appBalance + " " + context.getResources().getString(R.string.act_rial) + " يمني ";
                selectedRow[8] = appbalance;

                if (operationItems.get(index).category != null && !operationItems.get(index).category.equals(""))
                    selectedRow[9] = operationItems.get(index).category.replace("الفئة : ", "").replace("المبلغ: ", "");
                else
                    selectedRow[9] = SpinnerHelper.formatAmount(Double.parseDouble(operationItems.get(index).amount.replace(",", ""))).toString();
                if (operationItems.get(index).status.contains("فشل")) {
                    selectedRow[10] = operationItems.get(index).failureMessage;
                } else if (operationItems.get(index).status.contains("نجاح"))
                    selectedRow[10] = "تمت العملية بنجاح ";


                if (operationItems.get(index).note != null || !operationItems.get(index).note.isEmpty()) {
                    String notee = operationItems.get(index).note.replace("\u0645\u0644\u0627\u062d\u0638\u0640\u0640\u0627\u062a:", "");

                    selectedRow[11] = notee;
                }


                boolean hasCardnum = false;
                // A card number of "0" counts as absent; only a real card number sets hasCardnum
                // and adds the share option.
                if (!operationItems.get(index).cardNumber.isEmpty() && (!operationItems.get(index).cardNumber.equals("") && !operationItems.get(index).cardNumber.equals("0"))) {
                    String card = operationItems.get(index).cardNumber.replace("????????", "رقم المستخدم ").replace("???? ??????", "\nكلمة المرور ");
                    selectedRow[12] = card;
                    hasCardnum = true;
                }


                // Successful operations (status containing the success literal) get details and
                // print, plus share when a card number exists; all others get details only. The
                // array order fixes the indexes handled in onOptionSelected.
                String[] options = isSuccess.contains("نجاح") && !hasCardnum ? new String[]{context.getResources().getString(R.string.act_oper_details), context.getResources().getString(R.string.act_oper_print)} : isSuccess.contains("نجاح") && hasCardnum ? new String[]{context.getResources().getString(R.string.act_oper_details), context.getResources().getString(R.string.act_oper_print), "مشاركة رقم الكرت"} : new String[]{context.getResources().getString(R.string.act_oper_details)};
                // show the options sheet for the selected operation
                new ChoiceDialogFragment();
                FragmentManager manager = getSupportFragmentManager();
                Bundle args = new Bundle();
                args.putString("cancel_button_title", context.getResources().getString(R.string.lyt_cancel));
                args.putStringArray("other_button_titles", options);
                args.putBoolean("cancelable_ontouchoutside", true);
                args.putBoolean("cancelable_ontouchoutside", false);
                // The dialog reports its choice to this activity through its listener field.
                ChoiceDialogFragment dialog = (ChoiceDialogFragment) Fragment.instantiate(context, ChoiceDialogFragment.class.getName(), args);
                dialog.listener = OperationActivity.this;
                // The fragment is added through a posted runnable, and only when the dialog's
                // dismissed flag is set and the fragment manager is still alive, which avoids
                // adding it to a destroyed manager.
                if (dialog.dismissed && !manager.isDestroyed()) {
                    dialog.dismissed = false;
                    new Handler().post(new AddFragmentRunnable(dialog, manager));
                }

            }
        };

        // PickerOperActivity reports through this static callback instead of an activity result;
        // onDestroy unregisters it.
        PickerOperActivity.operListener = pickerListener = new PickerResultCallback() {
            @Override
            public void onCancel() {
                userId = "";
                if (ensureUserId()) {
                    pageToken = "";
                    // userId is cleared after ensureUserId; loadOperations then substitutes
                    // AppUtils.userName.
                    filterAccount = filterSubject = filterNumber = filterType = userId = "";

                    reachedEnd = false;
                    userNameLabel.setText(AppUtils.userName);
                    loadOperations(filterAccount, filterSubject, filterNumber, filterType);
                }
            }

            @Override
            public void onResult(boolean selected, String userPhone, String account, String sub, String cardnum, String userid, String refnum) {
                // The picker's values map to the filters crosswise: sub to filterAccount, cardnum
                // to filterSubject, userPhone to filterNumber and account to filterType.
                if (selected) {
                    // ensureUserId checks the userId in effect before this result; the picked
                    // userid is assigned afterward, and loadOperations falls back to
                    // AppUtils.userName if that value is blank.
                    if (ensureUserId()) {
                        pageToken = "";
                        filterAccount = sub;
                        filterSubject = cardnum;
                        filterNumber = userPhone;
                        filterType = account;
                        userId = userid;
                        reachedEnd = false;
                        // The header then shows the picked refnum instead of the signed-in user
                        // name; cancelling restores the name.
                        userNameLabel.setText(refnum);
                        loadOperations(filterAccount, filterSubject, filterNumber, filterType);
                    }

                }
            }
        };
        Button filter = (Button) findViewById(R.id.btn_filter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, PickerOperActivity.class);
                // transactionType is cleared on the static field before launch, so the picker
                // starts with no type preset.
                PickerOperActivity.transactionType = "";
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh keeps the current filters but restarts from the first page and drops
                // the items already loaded, so resultHandler rebuilds the list from scratch.
                pageToken = "";
                operationsList.removeAllViews();
                operationItems.clear();
                loadOperations(filterAccount, filterSubject, filterNumber, filterType);
            }
        });


        loadOperations(filterAccount, filterSubject, filterNumber, filterType);
    }

    /**
     * The parameters shadow the filter fields of the same names; callers pass the fields, so the
     * two agree.
     */
    public final void loadOperations(String filterAccount, String filterSubject, String filterNumber, String filterType) {
        String delimiter = context.getResources().getString(R.string.smstext_parser);
        StringBuilder sb = new StringBuilder();
        // The second field is empty, e.g. with delimiter "#" the result is appTag + "##" +
        // queryType + "#" + deviceId.
        sb.append(AppUtils.requestPrefix).append(delimiter).append(delimiter).append(queryType).append(delimiter).append(Crypto.getDeviceId(context));
        String transactionID = sb.toString();
        userId = userId.trim().equals("") ? AppUtils.userName : userId;
        // With delimiter "#", an empty page token and filters a, b, c, d, this gives
        // "user##a#b#c#d"; empty filters still keep their delimiters, so the field positions never
        // shift.
        String input = new StringBuilder().append(userId).append(delimiter).append(pageToken).append(delimiter).append(filterAccount).append(delimiter).append(filterSubject).append(delimiter).append(filterNumber).append(delimiter).append(filterType).toString();
        try {
            new DoOperation(transactionID, input, context).DoOper(new OperationResultListener(OperationActivity.this));
        } catch (Exception e) {
            // Only a failure to build or send the request lands here; the indicator is dismissed
            // because resultHandler will not run for it.
            progressHud.dismiss();
            e.printStackTrace();
            AppUtils.showAlert(e.getMessage(), context.getResources().getString(R.string.act_warning), OperationActivity.this);
        }
    }

    /**
     * Returns false with an alert when userId is null. Empty, blank or "0" values are replaced by
     * AppUtils.userName; otherwise userId is kept.
     */
    public final boolean ensureUserId() {
        if (userId == null) {
            AppUtils.showAlert(context.getResources().getString(R.string.act_incorrect_userid), context.getResources().getString(R.string.act_error), OperationActivity.this);
            return false;
        }
        if (userId.isEmpty() || userId.trim().equals("") || userId.equals("0")) {
            userId = AppUtils.userName;
        }
        return true;
    }

    @Override
    public final void onOptionSelected(int index) {
        switch (index) {
            case 0:
                // Option 0 passes the row to the details screen through a static field instead of
                // intent extras.
                if (selectedRow != null) {
                    OperDetailsActivity.detailValues = selectedRow;
                    Intent intent = new Intent(context, OperDetailsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                break;
            case 1:

                //request number
                String code = selectedRow[0];


                try {
                    String delimiter = context.getResources().getString(R.string.smstext_parser);
                    // The receipt request puts the current time in the second field, where list
                    // requests leave it empty, and sends only the operation number as input.
                    String transactionID = AppUtils.requestPrefix + delimiter + System.currentTimeMillis() + delimiter + "GetReciet" + delimiter + Crypto.getDeviceId(context);
                    new DoOperation(transactionID, code, context).DoOper(new PrintResultHandler(this));
                } catch (Exception e) {

                    e.printStackTrace();
                    AppUtils.showAlert(e.getMessage(), context.getResources().getString(R.string.act_warning), OperationActivity.this);
                }

                break;
            case 2:
                // Option 2 exists only when hasCardnum was true, which means selectedRow[12] was
                // filled for this row.
                String cardNum = selectedRow[12];

                // The static flag tells SharePhoneInfo that it was opened from an operation.
                SharePhoneInfo.fromOperation = true;

                Intent intent = new Intent(context, SharePhoneInfo.class);
                intent.putExtra("CardNum", cardNum);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public final void onDismiss() {
    }

}
