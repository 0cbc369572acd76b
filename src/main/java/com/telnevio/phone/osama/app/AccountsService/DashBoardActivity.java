/*
 * Accounts dashboard: shows the sums owed and owing, and their difference, for one currency, and
 * opens the add-operation, settings, reports and account-list screens. Parameters reach the target
 * screens through their static fields, set before each startActivity. loadBalances fills the three
 * texts from dbHelper.getSum. It runs in onCreate before the currency spinner is filled, and again
 * on every onResume. The spinner's selection is handed to DashCurrencySelectListener, which
 * receives this activity.
 */
package com.telnevio.phone.osama.app.AccountsService;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.EditSpinner;
import com.telnevio.phone.osama.app.R;

import java.util.ArrayList;

import app.callbacks.AppGlobals;

import listeners.DashCurrencySelectListener;

public class DashBoardActivity extends BaseActivity
{
    public DashBoardActivity self;
    public EditSpinner currencySpinner;
    public CardView accountCard, reportCard, settingCard, addNewCard;

    public TextView onYouText, toYouText, balanceText;
    public String onYouAmount = "", toYouAmount = "";
    /**
     * The default "1" is what the loadBalances call in onCreate uses, because currencyId is read
     * from the spinner tag only afterwards.
     */
    public String currencyId = "1";

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_account_activity);
        self = this;

        currencySpinner = findViewById(R.id.cur_type_dash);
        accountCard = findViewById(R.id.account_card);
        reportCard = findViewById(R.id.report_card);
        settingCard = findViewById(R.id.setting_card);
        addNewCard = findViewById(R.id.addNew_card);
        onYouText = findViewById(R.id.txt_on_you);
        toYouText = findViewById(R.id.txt_to_you);
        balanceText = findViewById(R.id.txt_balance);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.title_text);
        title.setText("دفتر الحسابات");
        ImageButton backBtn = toolbar.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(v -> finish());

        loadBalances();

        addNewCard.setOnClickListener(v ->
        {
            Intent intent = new Intent(self, NewAccountOperActivity.class);
            // An empty name and guid open the add screen with no account preselected.
            NewAccountOperActivity.prefillName = "";
            NewAccountOperActivity.selectedCurrencyName = "1";
            NewAccountOperActivity.selectedAccountGuid = "";
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            self.startActivity(intent);
        });

        settingCard.setOnClickListener(v ->
        {
            Intent intent = new Intent(self, AccSettingActivity.class);
            AccSettingActivity.title = "الإعدادات";
            // Settings and reports open the same activity and differ only in title and mode.
            AccSettingActivity.mode = 1;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            self.startActivity(intent);
        });

        reportCard.setOnClickListener(v ->
        {
            Intent intent = new Intent(self, AccSettingActivity.class);
            AccSettingActivity.title = "التقارير";
            AccSettingActivity.mode = 2;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            self.startActivity(intent);

        });

        accountCard.setOnClickListener(v ->
        {
            Intent intent = new Intent(self, mainAccountsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            self.startActivity(intent);

        });

        // The tag starts as "", so if populateSpinner sets none, currencyId becomes "" and not
        // null.
        currencySpinner.setTag("");
        currencySpinner.setEditable(false);

        ArrayList<String[]> rows = AppGlobals.dbHelper.getCurrencyTypes();
        // Add Money types to spinner
        AppGlobals.accountHelper.populateSpinner(currencySpinner, rows, self);

        currencyId = currencySpinner.getTag().toString();
        currencySpinner.selectionListener = new DashCurrencySelectListener(this);
    }

    public final void loadBalances()
    {
        try
        {
            // getSum returns strings that are parsed below. Example: "500" for forHim and "200"
            // for onHim give a balance of 300.0. A failure in either query or parse is swallowed,
            // and the texts keep their previous values.
            onYouAmount = AppGlobals.dbHelper.getSum("onHim", currencyId);
            toYouAmount = AppGlobals.dbHelper.getSum("forHim", currencyId);

            double balance = Double.parseDouble(toYouAmount) - Double.parseDouble(onYouAmount);

            balanceText.setText(""+balance);
            onYouText.setText(onYouAmount);
            toYouText.setText(toYouAmount);

        } catch (Exception ignored){}
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Reloads on every return, so operations added in other screens show up in the totals.
        loadBalances();
    }
}
