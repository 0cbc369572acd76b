/*
 * Exercises the local customer ledger through its screens as a user would. Each test registers,
 * opens the dashboard from the home card and records entries with addEntry, which fills
 * NewAccountOperActivity, taps a currency tile and a direction button, then completes the phone
 * dialog that a new name opens. Results are checked in three places: dashboard labels, bound
 * RecyclerView rows reached through row() and firstList(), and the SQLite tables read directly
 * through AppGlobals.dbHelper. Lists are measured and laid out by hand before their view holders
 * are read, so that holders exist for the positions asked.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import app.accounts.ui.OperationsAdapter;
import app.callbacks.AppGlobals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import com.telnevio.phone.osama.app.AccountsService.CategoryActivity;
import com.telnevio.phone.osama.app.AccountsService.DashBoardActivity;
import com.telnevio.phone.osama.app.AccountsService.NewAccountOperActivity;
import com.telnevio.phone.osama.app.AccountsService.Reports.RepAccountsActivity;

/** The customer ledger (local only), from the home card. */
public class LedgerTest extends ServerTestBase {

    /** Records an entry through NewAccountOperActivity; a new name goes through moreInfoDialog. */
    private void addEntry(Activity dashboard, String name, String amount, int currencyTile, int direction) throws Exception {
        // addNew_card starts the entry form; open builds it from the intent nextStarted returns.
        dashboard.findViewById(R.id.addNew_card).performClick();
        Activity form = open(nextStarted(dashboard));
        ((EditText) form.findViewById(R.id.txt_name1)).setText(name);
        ((EditText) form.findViewById(R.id.txt_amount1)).setText(amount);
        ((EditText) form.findViewById(R.id.txt_details)).setText("بضاعة");
        // The currency is picked before the direction button because that button submits the form,
        // and with no currency chosen the form refuses the entry.
        pickCurrency(form, currencyTile);
        // direction is R.id.btn_to or R.id.btn_from; for a new name the tap starts the dialog
        // activity whose phone field is filled next.
        form.findViewById(direction).performClick();
        Activity dialog = open(nextStarted(form));
        ((EditText) dialog.findViewById(R.id.ph_num)).setText("771234567");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Gives the save time to finish before the next entry or assertion.
        idleFor(20);
    }

    /** Home, then the ledger's dashboard. */
    private Activity openDashboard() throws Exception {
        Activity home = registerAndOpenHome();
        home.findViewById(R.id.btn_Accounts).performClick();
        return open(nextStarted(home));
    }

    /** Taps a currency tile of the entry form. */
    private static void pickCurrency(Activity form, int tile) {
        // Measuring with unspecified specs and laying out at 1000 by 1000 makes the adapter bind
        // its tiles; otherwise findViewHolderForAdapterPosition returns null for tile.
        RecyclerView currencies = form.findViewById(R.id.curr_recyclerview);
        currencies.measure(0, 0);
        currencies.layout(0, 0, 1000, 1000);
        ((OperationsAdapter.OperationViewHolder) currencies.findViewHolderForAdapterPosition(tile)).currencyRadio.performClick();
    }

    @Test
    public void entriesInTwoCurrenciesShowOnTheDashboard() throws Exception {
        Activity home = registerAndOpenHome();
        home.findViewById(R.id.btn_Accounts).performClick();
        // The dashboard is kept as a controller so it can be paused and resumed once the entries
        // exist.
        ActivityController<DashBoardActivity> dashboard = Robolectric.buildActivity(DashBoardActivity.class, nextStarted(home)).setup();
        addEntry(dashboard.get(), "سالم", "1500", 0, R.id.btn_to);
        addEntry(dashboard.get(), "علي", "40", 1, R.id.btn_from);
        // The labels are read after resume, when the two saved entries are in the database.
        dashboard.pause().resume();
        DashBoardActivity board = dashboard.get();
        // local currency: 1500 owed to him
        assertEquals("1500", board.toYouText.getText().toString());
        assertEquals("0", board.onYouText.getText().toString());
        // the second currency, picked in the spinner: 40 owed by him
        board.currencySpinner.showList();
        board.currencySpinner.popup.performItemClick(1);
        assertEquals("40", board.onYouText.getText().toString());
        // balanceText shows a signed decimal: -40.0 for the single 40 recorded with btn_from in
        // that currency.
        assertEquals("-40.0", board.balanceText.getText().toString());
    }

    @Test
    public void accountHistoryEditAndDeleteAnEntry() throws Exception {
        Activity board = openDashboard();
        addEntry(board, "سالم", "1500", 0, R.id.btn_to);
        board.findViewById(R.id.account_card).performClick();
        Activity accounts = open(nextStarted(board));
        // the account row of the first tab ("عام") opens its history
        row(accounts, 0).itemCard.performClick();
        Activity history = open(nextStarted(accounts));
        assertEquals("1500", ((TextView) history.findViewById(R.id.custom_amount)).getText().toString());
        // tap the entry, then edit it: the amount becomes 1200
        row(history, 0).cusCard.performClick();
        Activity entry = open(nextStarted(history));
        // On the entry screen, btn_cancle starts the edit form that the next lines fill in.
        entry.findViewById(R.id.btn_cancle).performClick();
        Activity edit = open(nextStarted(entry));
        ((EditText) edit.findViewById(R.id.txt_amount2)).setText("1200");
        edit.findViewById(R.id.btn_save).performClick();
        // The saved amount is read from the database by account GUID, not from the screen; column
        // 1 of the first row is the amount.
        String[][] rows = AppGlobals.dbHelper.queryDetails(accountOf("سالم"));
        assertEquals("1200", rows[0][1]);
        // a long press offers delete: the entry is gone
        row(history, 0).cusCard.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the long-press list deletes; idleFor lets that finish before the table is
        // checked.
        menu.getListView().performItemClick(null, 0, 0);
        idleFor(10);
        assertEquals(0, AppGlobals.dbHelper.queryDetails(accountOf("سالم")).length);
    }

    @Test
    public void statementBalancesStayTheSameWhenRowsAreBoundAgain() throws Exception {
        Activity board = openDashboard();
        addEntry(board, "سالم", "1500", 0, R.id.btn_to);
        board.findViewById(R.id.account_card).performClick();
        Activity accounts = open(nextStarted(board));
        row(accounts, 0).itemCard.performClick();
        Activity history = open(nextStarted(accounts));
        // the statement's + records 300 from him on the same account
        history.findViewById(R.id.btn_add).performClick();
        Activity form = open(nextStarted(history));
        ((EditText) form.findViewById(R.id.txt_amount1)).setText("300");
        ((EditText) form.findViewById(R.id.txt_details)).setText("دفعة");
        pickCurrency(form, 0);
        form.findViewById(R.id.btn_from).performClick();
        // Started from the statement, the form is already tied to the account, so btn_from saves
        // and finishes it instead of opening the phone dialog.
        assertTrue(form.isFinishing());
        // The statement is opened again from the accounts list so its rows are bound from the
        // saved data.
        row(accounts, 0).itemCard.performClick();
        Activity statement = open(nextStarted(accounts));
        // Running balances: 1500.0 after the first entry, then 1500 - 300 = 1200.0 after the
        // payment received.
        assertBalances(firstList(statement.getWindow().getDecorView()), "1500.0", "1200.0");
        // the form opened from the statement lists the account's operations with the same balances
        statement.findViewById(R.id.btn_add).performClick();
        assertBalances(open(nextStarted(statement)).findViewById(R.id.customer_recyclerview), "1500.0", "1200.0");
    }

    /** The rows' balance texts, each scrolled to, as first bound and again after the list is bound anew. */
    private static void assertBalances(RecyclerView list, String... balances) {
        // Pass 0 checks the first binding; pass 1 rebinds every row through notifyDataSetChanged
        // and expects the same texts, so a row's balance must not depend on how many times or in
        // what order rows were bound.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) list.getAdapter().notifyDataSetChanged();
            for (int i = 0; i < balances.length; i++) {
                // Scrolling to i, then measuring and laying out again, brings that position on
                // screen so its holder exists.
                list.scrollToPosition(i);
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                assertEquals(balances[i], ((OperationsAdapter.OperationViewHolder) list.findViewHolderForAdapterPosition(i)).userBalText.getText().toString());
            }
        }
    }

    @Test
    public void anEntryWithNoCurrencyIsRefused() throws Exception {
        // no currency tile tapped yet, as in a fresh process
        NewAccountOperActivity.selectedCurrencyName = "";
        // selectedCurrencyName is static and survives from earlier tests, so it is emptied before
        // anything opens; the refusal below depends on that.
        Activity board = openDashboard();
        board.findViewById(R.id.account_card).performClick();
        Activity accounts = open(nextStarted(board));
        accounts.findViewById(R.id.add_new_acc).performClick();
        Activity form = open(nextStarted(accounts));
        ((EditText) form.findViewById(R.id.txt_name1)).setText("سالم");
        ((EditText) form.findViewById(R.id.txt_amount1)).setText("1500");
        ((EditText) form.findViewById(R.id.txt_details)).setText("بضاعة");
        form.findViewById(R.id.btn_to).performClick();
        // The refusal is an alert: no activity starts, the form stays open and no transaction row
        // is written.
        assertEquals(" الرجاء اختيار العملة !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
        assertTrue(AppGlobals.dbHelper.isQueryEmpty("SELECT * FROM TransctionsTable"));
    }

    /** A settings list's + button, the name typed in its dialog and OK, then the list shown again. */
    private void addThroughFab(ActivityController<CategoryActivity> list, String name) throws Exception {
        // add_fab starts the add screen; after OK the controller is paused and resumed so items
        // reloads with the new name in it.
        list.get().findViewById(R.id.add_fab).performClick();
        Activity add = open(nextStarted(list.get()));
        ((EditText) add.findViewById(R.id.txt_category)).setText(name);
        add.findViewById(R.id.btn_ok).performClick();
        list.pause().resume();
    }

    @Test
    public void groupsAndCurrenciesInSettings() throws Exception {
        Activity board = openDashboard();
        board.findViewById(R.id.setting_card).performClick();
        Activity settings = open(nextStarted(board));
        // a new group
        settings.findViewById(R.id.txt_groups).performClick();
        // Groups and currencies both use CategoryActivity, started with different intents from the
        // settings screen.
        ActivityController<CategoryActivity> groups = Robolectric.buildActivity(CategoryActivity.class, nextStarted(settings)).setup();
        addThroughFab(groups, "موردون محليون");
        // The new group is item 3, after the existing ones; the name is read from the item's
        // amount field.
        assertEquals("موردون محليون", groups.get().items.get(3).amount);
        // a currency renamed from its long-press menu
        settings.findViewById(R.id.txt_currencies).performClick();
        ActivityController<CategoryActivity> currencies = Robolectric.buildActivity(CategoryActivity.class, nextStarted(settings)).setup();
        row(currencies.get(), 0).categoryLayout.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the long-press menu starts the rename screen, which reuses txt_category.
        Activity rename = open(nextStarted(currencies.get()));
        ((EditText) rename.findViewById(R.id.txt_category)).setText("ريال يمني");
        rename.findViewById(R.id.btn_ok).performClick();
        currencies.pause().resume();
        assertEquals("ريال يمني", currencies.get().items.get(0).amount);
        // a new currency, in the list and in a new entry's currency choices
        addThroughFab(currencies, "يورو");
        assertEquals("يورو", currencies.get().items.get(3).amount);
        board.findViewById(R.id.addNew_card).performClick();
        RecyclerView choices = open(nextStarted(board)).findViewById(R.id.curr_recyclerview);
        // Four tiles: the three earlier currencies, one of them now renamed, plus the new one.
        assertEquals(4, choices.getAdapter().getItemCount());
    }

    @Test
    public void accountsReportShowsEachAccountsBalance() throws Exception {
        Activity board = openDashboard();
        addEntry(board, "سالم", "1500", 0, R.id.btn_to);
        addEntry(board, "علي", "300", 0, R.id.btn_from);
        board.findViewById(R.id.report_card).performClick();
        Activity reports = open(nextStarted(board));
        reports.findViewById(R.id.rep1).performClick();
        RepAccountsActivity report = (RepAccountsActivity) open(nextStarted(reports));
        // The report is HTML loaded into a WebView; the data of the last loadDataWithBaseURL call
        // is searched for each account's row.
        String html = shadowOf(report.webView).getLastLoadDataWithBaseURL().data;
        // The last column is the third minus the fourth: 1500 - 0 = 1500 here and 0 - 300 = -300
        // below.
        assertTrue(html, html.contains("<td>سالم</td><td>محلي</td><td>1500</td><td>0</td><td>1500</td>"));
        assertTrue(html, html.contains("<td>علي</td><td>محلي</td><td>0</td><td>300</td><td>-300</td>"));
    }

    @Test
    public void anEntryWithNoAmountIsRefused() throws Exception {
        Activity board = openDashboard();
        board.findViewById(R.id.addNew_card).performClick();
        Activity form = open(nextStarted(board));
        ((EditText) form.findViewById(R.id.txt_name1)).setText("سالم");
        ((EditText) form.findViewById(R.id.txt_details)).setText("بضاعة");
        form.findViewById(R.id.btn_to).performClick();
        // With no amount typed, the refusal shows as an alert and the transactions table stays
        // empty.
        assertEquals(" الرجاء ادخال المبلغ !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(AppGlobals.dbHelper.isQueryEmpty("SELECT * FROM TransctionsTable"));
    }

    static String accountOf(String name) {
        // try-with-resources closes the cursor; a name with no account gives an empty string
        // rather than null.
        try (Cursor c = AppGlobals.dbHelper.getReadableDatabase().rawQuery("SELECT GUID FROM AccountsTable WHERE accountName=?", new String[]{name})) {
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    /** The bound row at a position of the first list on the screen that has rows. */
    static OperationsAdapter.OperationViewHolder row(Activity activity, int position) {
        // Layout is forced so the holder at position is bound; a position outside the 1000 by 2000
        // area can still come back null.
        RecyclerView list = firstList(activity.getWindow().getDecorView());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return (OperationsAdapter.OperationViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static RecyclerView firstList(android.view.View v) {
        // A RecyclerView with no adapter or no rows is passed over, and the search goes on depth
        // first in child order, so an empty list earlier on the screen never hides the one that
        // has rows.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() > 0)
            return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = firstList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
