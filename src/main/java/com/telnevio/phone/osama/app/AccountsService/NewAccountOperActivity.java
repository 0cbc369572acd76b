/*
 * Screen for entering one money operation (amount, details, date and currency) against a customer
 * account and saving it as a transaction. onCreate wires the views and fills the name suggestions
 * from loadAccountMap and the currency grid from CurrencyTable. It also puts its own listeners
 * into the static hooks of OperationsAdapter, moreInfoDialog and Calculater_dialog, which
 * onDestroy restores or clears. The To and From buttons run validateInputs and set operationType
 * to "1" or "2". When an existing account GUID is selected they call insertOperation directly;
 * otherwise they open moreInfoDialog, whose static callback is an ActivityCallback that calls
 * insertOperation. Selections live in static fields, so they can outlive one visit.
 */
package com.telnevio.phone.osama.app.AccountsService;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.ui.OperationItem;
import app.accounts.ui.OperationsAdapter;
import app.callbacks.AppGlobals;
import app.callbacks.TaggedText;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.web.Crypto;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import data.DataHelper;
import core.ListRefreshListener;
import core.LongClickListener;

import utils.AppUtils;

public class NewAccountOperActivity extends AppCompatActivity {

    public EditText amountInput, detailsInput;
    public AutoCompleteTextView nameInput;
    /**
     * Being static, a GUID picked on an earlier visit stays until it is reassigned or the name
     * field is edited. An empty
     * string means no existing account is chosen, and To/From then open moreInfoDialog instead of
     * inserting directly.
     */
    public static String selectedAccountGuid = "";
    /**
     * Holds the chosen item's currencyId, and empty means none is chosen, which validateInputs
     * rejects. Being static, it keeps its value across visits, and the New button does not clear
     * it.
     */
    public static String selectedCurrencyName = "";
    public TextView dateView;
    public ImageButton deleteButton;
    public ImageView calcButton;
    public LinearLayout container;
    public CardView fromButton, toButton;
    public RecyclerView currencyList, customerList;
    public ArrayList<OperationItem> currencyItems, customerItems;
    /**
     * Maps account name to GUID and is filled once in onCreate by loadAccountMap. It is a raw
     * HashMap, so values come back as Object.
     */
    public HashMap accountMap = new HashMap();
    /**
     * operationType is static: "1" for To and "2" for From. insertOperation writes whatever value
     * it holds at call time.
     */
    public static String operationType; public String unusedText;
    public static ListRefreshListener listRefreshListener;
    /**
     * When non-empty, onCreate puts this in the name field and, if an account GUID is also
     * selected, lists that account's operations.
     */
    public static String prefillName = "";
    /**
     * Starts at the current time, and only the date picker changes it, so the picker opens on
     * today until a date is chosen.
     */
    public final Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
    /**
     * The same object as this, used inside listeners and inner classes.
     */
    public NewAccountOperActivity self;
    /**
     * currencyListener is what this screen puts into OperationsAdapter.actionListener, and
     * previousListener is the value it replaced, which onDestroy puts back.
     */
    private OperationsAdapter.ActionListener currencyListener, previousListener;
    /**
     * These are kept so onDestroy can check whether the static hooks still hold this screen's
     * callbacks before clearing them.
     */
    private ActivityCallback infoCallback;
    private LongClickListener calcCallback;

    /**
     * Checks name, then amount, then details, then that a currency is selected, and stops at the
     * first failure with a message. Returns true only when all four pass.
     */
    public static boolean validateInputs(NewAccountOperActivity activity) {
        View viewToFocus;
        // The name is checked first, and the other fields are only tested once a name is present.
        if (activity.nameInput.getText().toString().length() == 0) {
            AppUtils.showAlert("الرجاء ادخال اسم المشترك  !", activity.self.getResources().getString(R.string.act_error), activity.self);
            viewToFocus = activity.nameInput;
        } else {
            int b = aavax.xml.stream.DialogUtils.textLength(activity.amountInput);
            if (b == 0) {
                AppUtils.showAlert(" الرجاء ادخال المبلغ !", activity.self.getResources().getString(R.string.act_error), activity.self);
                viewToFocus = activity.amountInput;
            } else if (aavax.xml.stream.DialogUtils.textLength(activity.detailsInput) == 0) {
                AppUtils.showAlert(" الرجاء ادخال  تفاصيل العمليه !", activity.self.getResources().getString(R.string.act_error), activity.self);
                viewToFocus = activity.detailsInput;
            } else if (selectedCurrencyName.equals("")) {
                AppUtils.showAlert(" الرجاء اختيار العملة !", activity.self.getResources().getString(R.string.act_error), activity.self);
                viewToFocus = activity.currencyList;
            } else {
                return true;
            }
        }
        // Marks the first failing field focusable. The method then returns false, so the caller
        // saves nothing.
        viewToFocus.setFocusable(true);
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acc_add_info_activity);
        // Set before validateInputs and the adapters built below use self.
        self = this;
        currencyList = findViewById(R.id.curr_recyclerview);
        nameInput = findViewById(R.id.txt_name1);
        amountInput = findViewById(R.id.txt_amount1);
        dateView = findViewById(R.id.txt_date);
        // The field starts with the helper's current-date text, not with the calendar field.
        dateView.setText(AppGlobals.dbHelper.getCurrentDate());
        detailsInput = findViewById(R.id.txt_details);
        calcButton = findViewById(R.id.btn_calc);
        CardView cameraCard = findViewById(R.id.bycamera);
        CardView galleryCard = findViewById(R.id.bygallery);
        ImageView imageView = findViewById(R.id.image1);
        deleteButton = findViewById(R.id.img_del);
        fromButton = findViewById(R.id.btn_from);
        toButton = findViewById(R.id.btn_to);
        container = findViewById(R.id.coordinator);
        Button newButton = findViewById(R.id.btn_new);
        customerList = findViewById(R.id.customer_recyclerview);
        customerItems = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.title_text)).setText("اضافة حساب");
        ((ImageButton) toolbar.findViewById(R.id.action_bar_home)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        currencyItems = new ArrayList<>();


        // The account's operation list is shown only when both static values are non-empty and the
        // account has at least one row.
        if (!prefillName.equals("")) {
            nameInput.setText(prefillName);
            if (!selectedAccountGuid.equals("")) {
                String[][] curr = AppGlobals.dbHelper.getAccountOperations(selectedAccountGuid);
                if (curr.length > 0) {
                    for (String[] s : curr) {
                        // Only the first five columns of each row are used. The other text fields
                        // are empty and the last argument is 1.
                        customerItems.add(new OperationItem(s[0], s[1], s[2], s[3], s[4], "", "", "", "", 1));
                    }

                    // The adapter and layout manager are attached only when rows exist, so with no
                    // operations the list has no adapter.
                    OperationsAdapter adapter = new OperationsAdapter(customerItems, 19, self);
                    customerList.setLayoutManager(new LinearLayoutManager(self));
                    customerList.setAdapter(adapter);
                }
            }
        }

        // region Currency selection
        previousListener = OperationsAdapter.actionListener;
        OperationsAdapter.actionListener = currencyListener = new OperationsAdapter.ActionListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // A tapped currency replaces the selection. An out-of-range position is caught
                    // and only logged, which leaves the selection as it was.
                    selectedCurrencyName = currencyItems.get(position).currencyId;
                } catch (Exception e) {
                    Log.v("EXp12", e.getMessage());
                }
            }

            @Override
            public void onItemLongClick(int position) {
            }
        };
        // endregion
        newButton.setOnClickListener(new onNewClicked());
        calcButton.setOnClickListener(new onCalcClicked());
        toButton.setOnClickListener(new onToClicked());
        fromButton.setOnClickListener(new onFromClicked());
        deleteButton.setOnClickListener(new EmptyClickListener());
        // moreInfoDialog reports back through this static callback, and its handleResult calls
        // insertOperation with the currency and account it is given.
        moreInfoDialog.callback = infoCallback = new ActivityCallback(this);
        // The calculator screen delivers its result through this static hook into the amount
        // field.
        Calculater_dialog.resultCallback = calcCallback = new LongClickListener() {
            @Override
            public void onResult(String s) {
                amountInput.setText(s);
            }
        };
        // region MyListeners: DatePicker
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Year, month and day are set on the shared calendar, which keeps its time of day,
                // and then shown as text.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateTextField();
            }
        };
       dateView.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View v) {
               // The picker opens on the calendar's date, which is today until a date has been
               // picked here.
               new DatePickerDialog(self, R.style.themepicker, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
           }
       });
        // endregion

        // region Autocomplete
        nameInput.setThreshold(1);
        // Editing the name while the field has focus clears the selected GUID, so To and From fall
        // back to moreInfoDialog for a typed name. Picking a suggestion also changes the text, and
        // the item listener then sets the GUID again.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the user's edits (the field has focus) drop the selection, not the text
                // restored after a rotation.
                if (nameInput.hasFocus()) selectedAccountGuid = "";
            }
        });
        // Any failure while loading names is swallowed. accountMap then stays empty and the field
        // works as plain text without suggestions.
        try {
            accountMap = loadAccountMap();
            // Suggestions come from the map keys, so each name appears once even when it has many
            // transactions.
            String[] accountNames = getAccountNames();
            ArrayAdapter<String> nameAdapter = new ArrayAdapter<>(self, android.R.layout.simple_list_item_1, accountNames);
            nameInput.setAdapter(nameAdapter);
            nameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only a non-null, non-empty GUID replaces the selection. A name typed without
                    // choosing a suggestion leaves no GUID selected.
                    if (accountMap.get(parent.getItemAtPosition(position).toString()) != null && !accountMap.get(parent.getItemAtPosition(position).toString()).equals("")) {
                        // If two accounts share a name, the map kept only one GUID, so the
                        // suggestion selects that one.
                        selectedAccountGuid = accountMap.get(parent.getItemAtPosition(position).toString()).toString();
                    }
                }
            });
        } catch (Exception ex) {
        }
        // endregion


        DataHelper dataHelper = AppGlobals.dbHelper;
        // The helper's shared readable database is fetched again before the currency query.
        dataHelper.readableDb = dataHelper.getReadableDatabase();
        ArrayList<TaggedText> currencies = new ArrayList<>();
        try {
            // Each currency row becomes a TaggedText with CurrencyOID as its tag and CurrencyName
            // as its label. A query error leaves the list empty.
            Cursor cursor = dataHelper.readableDb.rawQuery("SELECT * FROM CurrencyTable ", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        currencies.add(new TaggedText(cursor.getString(cursor.getColumnIndex("CurrencyOID")),
                                cursor.getString(cursor.getColumnIndex("CurrencyName"))));
                    }
                }
                cursor.close();
            }
        } catch (SQLException ignored) {
        }
        for (int i = 0; i < currencies.size(); i++) {
            // Each item gets the label and tag plus the current static selectedCurrencyName, which
            // may still hold a choice from an earlier visit.
            currencyItems.add(new OperationItem(selectedCurrencyName, currencies.get(i).label, currencies.get(i).tag));
        }


        RecyclerView.LayoutManager layoutManager;
        // Up to three currencies, the column count equals the number of currencies; four or more,
        // and also zero, give four columns. For example, 6 currencies fill one row of four and a
        // second row of two.
        if (currencies.size() == 1) {
            layoutManager = new GridLayoutManager(self, 1);
        } else if (currencies.size() == 2) {
            layoutManager = new GridLayoutManager(self, 2);
        } else if (currencies.size() == 3) {
            layoutManager = new GridLayoutManager(self, 3);
        } else {
            layoutManager = new GridLayoutManager(self, 4);
        }

        OperationsAdapter adapter = new OperationsAdapter(currencyItems, 17, self);
        currencyList.setLayoutManager(layoutManager);
        currencyList.setAdapter(adapter);
    }

    /**
     * The screen that opened this one (such as Custom_DetailsActivity) gets its list listener back.
     */
    @Override
    protected void onDestroy() {
        // Each static hook is reset only if it still holds this screen's object, so a hook
        // installed by a later screen is left alone.
        if (OperationsAdapter.actionListener == currencyListener) OperationsAdapter.actionListener = previousListener;
        // These two hooks are cleared rather than restored, because no earlier value was saved for
        // them.
        if (moreInfoDialog.callback == infoCallback) moreInfoDialog.callback = null;
        if (Calculater_dialog.resultCallback == calcCallback) Calculater_dialog.resultCallback = null;
        super.onDestroy();
    }

    private void updateDateTextField() {
        // Picked dates are written as year-month-day with dashes, in the English locale so the
        // digits are ASCII.
        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        dateView.setText(sdf.format(calendar.getTime()));
    }

    private String[] getAccountNames() {
        // Null or empty names are skipped. The order is whatever the HashMap iteration gives, not
        // alphabetical.
        ArrayList<String> namesList = new ArrayList();
        Set set = accountMap.entrySet();
        for (Object aSet : set) {
            Map.Entry me = (Map.Entry) aSet;
            if (me.getKey() != null) {
                if (!me.getKey().equals("")) {
                    namesList.add(me.getKey().toString());
                }
            }
        }
        return namesList.toArray(new String[0]);
    }

    // Maps account names to their GUIDs, built from the transactions table
    public static HashMap loadAccountMap() {
        // Returns an empty map when the transactions table is empty or the query fails. Only
        // accounts with at least one transaction are included.
        HashMap map = new HashMap();
        if (!AppGlobals.dbHelper.isQueryEmpty("SELECT * FROM TransctionsTable")) {
            DataHelper dataHelper = AppGlobals.dbHelper;
            dataHelper.readableDb = dataHelper.getReadableDatabase();
            // Each transaction yields one row, so an account appears once per transaction. The
            // left joins keep transactions whose account, currency or group is missing, with nulls
            // in those columns.
            String str = "SELECT AccountsTable.GUID,TransctionsTable.amount,TransctionsTable.notes,TransctionsTable.transctionDate,TransctionsTable.transctionType,AccountsTable.accountName,CurrencyTable.CurrencyName FROM TransctionsTable LEFT JOIN AccountsTable ON TransctionsTable.accountGUID = AccountsTable.GUID  LEFT JOIN CurrencyTable ON TransctionsTable.CurrGUID = CurrencyTable.CurrencyOID LEFT JOIN GroupsTable  ON AccountsTable.GroupGUID = GroupsTable.GUID ";
            String[][] data = new String[0][0];
            try {
                Cursor cursor = dataHelper.readableDb.rawQuery(str, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        int h = 0, count = cursor.getCount();
                        // Only the name and GUID are kept per row, in an array sized by the
                        // cursor's row count.
                        data = new String[count][2];
                        while (cursor.moveToNext()) {
                            data[h][0] = cursor.getString(cursor
                                    .getColumnIndex("AccountsTable.accountName"));
                            data[h][1] = cursor.getString(cursor
                                    .getColumnIndex("AccountsTable.GUID"));
                            h++;
                        }
                    }
                    cursor.close();
                }
            } catch (SQLException ignored) {
            }

            if (data.length > 0) {
                for (String[] item : data) {
                    // A repeated name overwrites the earlier entry, so the last row read decides
                    // its GUID. A null name becomes a null key, which getAccountNames skips.
                    map.put(item[0], item[1]);
                }
            }
        }
        return map;
    }


    /**
     * Resets only the text fields and date. Clearing the name also clears the selected account;
     * the selected currency stays.
     */
    private class onNewClicked implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            nameInput.getText().clear();
            // Cleared here because the name field may not have focus when the button is pressed,
            // in which case the text watcher would not clear it.
            selectedAccountGuid = "";
            amountInput.getText().clear();
            detailsInput.getText().clear();
            // The date text returns to the helper's current date, but calendar keeps any date
            // picked earlier, so the picker still opens there.
            dateView.setText(AppGlobals.dbHelper.getCurrentDate());
        }
    }

    private class onCalcClicked implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The calculator's result comes back through calcCallback, set in onCreate, into the
            // amount field.
            Intent intent = new Intent(NewAccountOperActivity.this.self, Calculater_dialog.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NewAccountOperActivity.this.startActivity(intent);
        }
    }

    private class onToClicked implements View.OnClickListener {
        public onToClicked() {
        }

        @Override
        public void onClick(View v) {
            // Nothing happens unless validateInputs passes, and it has already shown the message
            // when it fails.
            if (validateInputs(NewAccountOperActivity.this)) {
                // With no existing account selected, moreInfoDialog gets the typed name and
                // currency and its callback inserts later. Otherwise the transaction is written at
                // once.
                if (selectedAccountGuid.equals("")) {
                    Intent intent = new Intent(NewAccountOperActivity.this.self, moreInfoDialog.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("txtName", nameInput.getText().toString());
                    intent.putExtra("CurrName", selectedCurrencyName);
                    NewAccountOperActivity.this.startActivity(intent);
                    // This is assigned after startActivity, but the opened screen starts only
                    // after this handler returns, so the value is in place before its callback can
                    // reach insertOperation.
                    operationType = "1";
                } else {
                    operationType = "1";
                    insertOperation(selectedCurrencyName, selectedAccountGuid);
                }
            }
        }
    }

    private class onFromClicked implements View.OnClickListener {
        public onFromClicked() {
        }

        @Override
        public void onClick(View v) {
            if (validateInputs(NewAccountOperActivity.this)) {
                // Same flow as To, with operationType "2".
                if (selectedAccountGuid.equals("")) {
                    Intent intent = new Intent(NewAccountOperActivity.this.self, moreInfoDialog.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("txtName", nameInput.getText().toString());
                    intent.putExtra("CurrName", selectedCurrencyName);
                    NewAccountOperActivity.this.startActivity(intent);
                    operationType = "2";
                } else {
                    operationType = "2";
                    insertOperation(selectedCurrencyName, selectedAccountGuid);

                }
            }
        }
    }

    /**
     * Writes one transaction from the form's current amount, details and date text, the static
     * operationType and Crypto.userId, with a fresh GUID and an empty second field. addTransaction
     * receives the values in this array order.
     */
    public final void insertOperation(String currotyguid, String accountguid) {
        boolean success = AppGlobals.dbHelper.addTransaction(new String[]{AppGlobals.dbHelper.generateGuid(), "", amountInput.getText().toString(), detailsInput.getText().toString(), dateView.getText().toString(), operationType, Crypto.userId, accountguid, currotyguid});

        // On success a toast shows and the screen closes. On failure nothing is shown and the form
        // stays open for another try.
        if (success) {
            Toast.makeText(NewAccountOperActivity.this.self, "OperationInsertSuccessfully", Toast.LENGTH_LONG)
                    .show();
            finish();
        }
    }
}
