package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.accounts.ui.OperationsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.telnevio.phone.osama.app.AccountsService.DashBoardActivity;

/** The customer ledger (local only), from the home card. */
public class LedgerTest extends ServerTestBase {

    /** Records an entry through NewAccountOperActivity; a new name goes through moreInfoDialog. */
    private void addEntry(Activity dashboard, String name, String amount, int currencyTile, int direction) throws Exception {
        dashboard.findViewById(R.id.addNew_card).performClick();
        Activity form = open(nextStarted(dashboard));
        ((EditText) form.findViewById(R.id.txt_name1)).setText(name);
        ((EditText) form.findViewById(R.id.txt_amount1)).setText(amount);
        ((EditText) form.findViewById(R.id.txt_details)).setText("بضاعة");
        RecyclerView currencies = form.findViewById(R.id.curr_recyclerview);
        currencies.measure(0, 0);
        currencies.layout(0, 0, 1000, 1000);
        ((OperationsAdapter.OperationViewHolder) currencies.findViewHolderForAdapterPosition(currencyTile)).currencyRadio.performClick();
        form.findViewById(direction).performClick();
        android.app.Dialog dd = org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        if (dd != null) System.out.println("DIALOG " + org.robolectric.Shadows.shadowOf((android.app.AlertDialog) dd).getMessage());
        Activity dialog = open(nextStarted(form));
        ((EditText) dialog.findViewById(R.id.ph_num)).setText("771234567");
        dialog.findViewById(R.id.btn_ok).performClick();
        idleFor(20);
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " rows " + app.callbacks.AppGlobals.dbHelper.isQueryEmpty("SELECT * FROM TransctionsTable") + " cur " + com.telnevio.phone.osama.app.AccountsService.NewAccountOperActivity.selectedCurrencyName);
    }

    @Test
    public void entriesInTwoCurrenciesShowOnTheDashboard() throws Exception {
        Activity home = registerAndOpenHome();
        home.findViewById(R.id.btn_Accounts).performClick();
        ActivityController<DashBoardActivity> dashboard = Robolectric.buildActivity(DashBoardActivity.class, nextStarted(home)).setup();
        addEntry(dashboard.get(), "سالم", "1500", 0, R.id.btn_to);
        addEntry(dashboard.get(), "علي", "40", 1, R.id.btn_from);
        dashboard.pause().resume();
        LaunchApp.print(dashboard.get());
    }
}
