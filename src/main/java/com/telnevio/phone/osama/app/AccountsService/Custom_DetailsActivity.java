/*
 * Shows one account's operations in a list with totals, and lets the user dial the account, text
 * it the balance, add an operation or edit a tapped one. The account comes in through the static
 * fields accountId, accountName and currencyName, which onCreate, onResume and the add button
 * read. onCreate wires the views and installs two static callbacks:
 * OperationsAdapter.actionListener opens UpdatInfoDialog, and
 * NewAccountOperActivity.listRefreshListener reloads the list. onResume clears the list and calls
 * loadTransactions, which queries dbHelper, sums by type, saves the totals and rebuilds the
 * adapter. onDestroy removes the callbacks only if they are still this instance's.
 */
package com.telnevio.phone.osama.app.AccountsService;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.ui.OperationItem;
import app.accounts.ui.OperationsAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.telnevio.phone.osama.app.R;

import java.util.ArrayList;

import app.callbacks.AppGlobals;

public class Custom_DetailsActivity extends AppCompatActivity
{
    public Custom_DetailsActivity self;
    /**
     * Static, so every instance shares them and the launching screen must set them before starting
     * this activity.
     */
    public static String accountId = "", accountName = "", currencyName = "";
    public ArrayList<OperationItem> items;
    public RecyclerView recyclerView;
    public TextView onYouText, toYouText, balanceText;
    public ImageView addButton;
    public ImageView callButton, smsButton;

    /**
     * Set only by loadTransactions as amountL minus amountK, and read when the SMS text is built.
     */
    public double balance = 0;
    public String phone = "";
    /**
     * Kept so onDestroy can tell whether the static slots still hold this instance's listeners or
     * a newer instance has replaced them.
     */
    private OperationsAdapter.ActionListener actionListenerRef;
    private Object refreshListenerRef;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_details);
        self = this;

        addButton = (ImageView) findViewById(R.id.btn_add);
        items = new ArrayList<>();
        onYouText = (TextView) findViewById(R.id.fromtxt);
        toYouText = (TextView) findViewById(R.id.totxt);
        balanceText = (TextView) findViewById(R.id.Lastfromtxt);
        TextView currType = (TextView) findViewById(R.id.curr_type);
        currType.setText(currencyName);
        callButton = findViewById(R.id.btn_call);
        smsButton = findViewById(R.id.btn_sms);
        // Read once at creation; both the dial and the SMS buttons use this value, so a phone
        // changed later is not seen until the activity is recreated.
        phone = AppGlobals.dbHelper.getAccountPhone(accountId);

        callButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            self.startActivity(intent);
        });
        smsButton.setOnClickListener(v -> {
            // balance is only updated by loadTransactions. If the account has no rows, the text
            // carries 0.
            String smsBody = "عليكم رصيد قدرة:"+balance;
            sendSms(phone, smsBody,self);
        });

        addButton.setOnClickListener(v -> {
            Intent intent = new Intent(self, NewAccountOperActivity.class);

            // NewAccountOperActivity reads these static fields, so they are set before
            // startActivity to open it prefilled for this account.
            NewAccountOperActivity.prefillName = accountName;
            NewAccountOperActivity.selectedAccountGuid = accountId;
            NewAccountOperActivity.selectedCurrencyName = currencyName;

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            self.startActivity(intent);
        });
        recyclerView = findViewById(R.id.inf_recyclerview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.title_text);
        title.setText(accountName);
        ImageButton backBtn = toolbar.findViewById(R.id.action_bar_home);
        backBtn.setOnClickListener(v -> finish());

        // Open the edit dialog for the tapped operation
        OperationsAdapter.actionListener = new OperationsAdapter.ActionListener() {
            @Override
            public void onItemClick(int position) {
                try
                {
                    // position indexes items, the same list handed to the adapter. Any failure,
                    // such as an out-of-range position, is only logged and no dialog opens.
                    Intent intent = new Intent(self, UpdatInfoDialog.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("CusName", items.get(position).name);
                    intent.putExtra("CusAmount", items.get(position).amount);
                    intent.putExtra("CusDate", items.get(position).date);
                    intent.putExtra("CusCurrencyOID", items.get(position).currencyOid);
                    intent.putExtra("CusCurrency", items.get(position).currency);
                    intent.putExtra("CusDetails", items.get(position).details);
                    intent.putExtra("CusIcon", items.get(position).icon);
                    intent.putExtra("AccGUID", items.get(position).accountGuid);
                    intent.putExtra("AccTransType", items.get(position).icon);
                    intent.putExtra("TransGUID", items.get(position).transGuid);

                    startActivity(intent);
                } catch ( Exception ex)
                {
                    Log.v("EXp12", ex.getMessage());
                }
            }

            @Override
            public void onItemLongClick(int position)
            {
            }
        };
        // Stored for the identity check in onDestroy.
        actionListenerRef = OperationsAdapter.actionListener;

        // Called by NewAccountOperActivity to reload the list for the given account
        NewAccountOperActivity.listRefreshListener = accId -> {
            try
            {
                // loadTransactions appends to items, so clearing first keeps rows from being
                // listed twice. Any exception during the reload is swallowed.
                items.clear();
                recyclerView.removeAllViews();
                loadTransactions(accId);
            } catch (Exception ignored){}
        };
        refreshListenerRef = NewAccountOperActivity.listRefreshListener;
    }

    /**
     * An empty id loads nothing. With no rows the totals, texts and stored totals are reset to
     * zero. A non-numeric amount makes parseDouble throw out of this method.
     */
    public final void loadTransactions(String accountId)
    {
        if(!accountId.equals(""))
        {
            double amountL = 0, amountK = 0;

            // Each row gives nine fields to OperationItem. row[1] is summed as the amount, and
            // row[2] picks the total: "1" goes to amountL, "2" to amountK, and any other value is
            // listed but not summed.
            String[][] results = AppGlobals.dbHelper.queryDetails(accountId);
            if(results.length > 0)
            {
                for (String[] row : results)
                {
                    OperationItem item = new OperationItem(
                            row[0], row[1], row[2],
                            row[3], row[4], row[5],
                            row[6], row[7], row[8], 1);
                    items.add(item);

                    // Example: rows (100, "1") and (30, "2") give amountL 100.0 and amountK 30.0,
                    // so balance is 70.0 and balanceText reads "له : 70.0".
                    if(row[2].equals("1"))
                        amountL += Double.parseDouble(row[1]);
                    else if(row[2].equals("2"))
                        amountK += Double.parseDouble(row[1]);
                }
            }
                onYouText.setText(String.valueOf("عليـه :" + amountK));
                toYouText.setText(String.valueOf("لـه :" + amountL));
                balance = amountL - amountK;
                // A zero balance takes the else branch. A negative balance keeps its minus sign
                // after the "عليه" label.
                if(balance > 0)
                    balanceText.setText("له : " + balance);
                else
                    balanceText.setText("عليه : " + balance);
                // Runs on every load, so the stored totals follow whatever the rows now sum to.
                AppGlobals.dbHelper.saveTotals(accountId, amountL, amountK);

                // A new adapter is built on every load over the same items list; 14 is passed
                // through unchanged.
                OperationsAdapter adapter = new OperationsAdapter(items, 14, self);
                recyclerView.setLayoutManager(new LinearLayoutManager(self));
                recyclerView.setAdapter(adapter);
        }
    }


    /**
     * Opens the smsto: URI with the text in the "sms_body" extra. The intent is pinned to the
     * default SMS app when one is reported; otherwise the system picks the handler. Any failure is
     * shown as a toast with the exception text.
     */
    public static void sendSms(String phone, String smsBody, Context cxt)
    {
        try
        {
            Uri sms_uri = Uri.parse("smsto:" + phone);
            String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(cxt);
            Intent sms_intent = new Intent(Intent.ACTION_VIEW, sms_uri);
            sms_intent.putExtra("sms_body", smsBody);
            if (defaultSmsApp != null)
            {
                sms_intent.setPackage(defaultSmsApp);
            }
            cxt.startActivity(sms_intent);
        } catch(Exception ex)
        {
            Toast.makeText(cxt, ex.toString(), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    /** Shows an entry's share text under the account name; "مشاركة" hands it to a share app. */
    public static void showInfoDialog(String title, final String message, final Context cxt)
    {
        new android.app.AlertDialog.Builder(cxt)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("مشاركة", (dialog, which) -> {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_TEXT, message);
                    Intent chooser = Intent.createChooser(send, null);
                    // NEW_TASK lets the chooser start even when cxt is not an activity.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    cxt.startActivity(chooser);
                })
                .setNegativeButton("إلغاء", null)
                .show();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load too. The clear has
        // the same purpose as in the refresh listener.
        items.clear();
        recyclerView.removeAllViews();
        loadTransactions(accountId);
    }

    @Override
    public void onDestroy()
    {
        // Compares references, so a listener installed by a later instance is left in place.
        if (OperationsAdapter.actionListener == actionListenerRef)
            OperationsAdapter.actionListener = null;
        if (NewAccountOperActivity.listRefreshListener == refreshListenerRef)
            NewAccountOperActivity.listRefreshListener = null;
        super.onDestroy();
    }
}
