/*
 * Builds one of four ledger reports from the local database and shows it in a WebView. onCreate
 * picks the title, column heads and SQL from the static reportType. table runs the query and
 * renders the rows as escaped HTML, and the print button hands the loaded page to the system print
 * service. Each query must select as many columns as there are heads, since table reads one column
 * per head.
 */
package com.telnevio.phone.osama.app.AccountsService.Reports;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;

import app.callbacks.AppGlobals;

/**
 * Reports of the local ledger, picked by reportType: 1 balance of each account, 2 all operations,
 * 3 totals per group, 4 totals per currency. Type "1" operations are "له", type "2" "عليه".
 * The report is an HTML table that can be printed.
 */
public class RepAccountsActivity extends AppCompatActivity {
    /**
     * Static, so the caller sets it before starting the screen and it keeps its value for later
     * launches; any value other than 2, 3 or 4 gives the balance report.
     */
    public static int reportType = 1;

    /**
     * Operations of type '1' add to this sum and those of type '2' to SUM_ON, and the net column
     * is SUM_FOR minus SUM_ON, so 100 for and 30 on give 70; any other type value counts in
     * neither sum.
     */
    public static final String SUM_FOR = "SUM(CASE WHEN t.transctionType = '1' THEN t.amount ELSE 0 END)";
    public static final String SUM_ON = "SUM(CASE WHEN t.transctionType = '2' THEN t.amount ELSE 0 END)";

    public WebView webView;
    public String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rep_viewer_activity);
        String sql;
        String[] heads;
        switch (reportType) {
            case 2:
                title = getString(R.string.scr_rep_operations);
                heads = new String[]{getString(R.string.scr_col_date), getString(R.string.scr_col_account), getString(R.string.scr_col_type),
                        getString(R.string.scr_col_amount), getString(R.string.scr_col_currency), getString(R.string.scr_col_notes)};
                // Left joins keep operations whose account or currency row is missing; those name
                // cells come back null and show empty. Newest dates come first.
                sql = "SELECT t.transctionDate, a.accountName, CASE WHEN t.transctionType = '1' THEN 'له' ELSE 'عليه' END, t.amount, c.CurrencyName, t.notes"
                        + " FROM TransctionsTable t LEFT JOIN AccountsTable a ON t.accountGUID = a.GUID"
                        + " LEFT JOIN CurrencyTable c ON t.CurrGUID = c.CurrencyOID ORDER BY t.transctionDate DESC";
                break;
            case 3:
                title = getString(R.string.scr_rep_groups);
                heads = new String[]{getString(R.string.scr_col_group), getString(R.string.scr_col_currency),
                        getString(R.string.scr_col_for), getString(R.string.scr_col_on), getString(R.string.scr_col_net)};
                // Rows are grouped by the account's group and by currency; operations whose
                // account or group is not found fall into a row with an empty group name for each
                // currency.
                sql = "SELECT g.groupName, c.CurrencyName, " + SUM_FOR + ", " + SUM_ON + ", " + SUM_FOR + " - " + SUM_ON
                        + " FROM TransctionsTable t LEFT JOIN AccountsTable a ON t.accountGUID = a.GUID"
                        + " LEFT JOIN GroupsTable g ON a.GroupGUID = g.GUID LEFT JOIN CurrencyTable c ON t.CurrGUID = c.CurrencyOID"
                        + " GROUP BY a.GroupGUID, t.CurrGUID ORDER BY g.groupName";
                break;
            case 4:
                title = getString(R.string.scr_rep_currencies);
                heads = new String[]{getString(R.string.scr_col_currency), getString(R.string.scr_col_accounts),
                        getString(R.string.scr_col_for), getString(R.string.scr_col_on), getString(R.string.scr_col_net)};
                // COUNT(DISTINCT t.accountGUID) counts the accounts that have operations in that
                // currency, each account once however many operations it has.
                sql = "SELECT c.CurrencyName, COUNT(DISTINCT t.accountGUID), " + SUM_FOR + ", " + SUM_ON + ", " + SUM_FOR + " - " + SUM_ON
                        + " FROM TransctionsTable t LEFT JOIN CurrencyTable c ON t.CurrGUID = c.CurrencyOID GROUP BY t.CurrGUID";
                break;
            default:
                title = getString(R.string.scr_rep_balances);
                heads = new String[]{getString(R.string.scr_col_account), getString(R.string.scr_col_currency),
                        getString(R.string.scr_col_for), getString(R.string.scr_col_on), getString(R.string.scr_col_net)};
                // Unlike the other reports, the inner join drops operations whose account is not
                // in AccountsTable.
                sql = "SELECT a.accountName, c.CurrencyName, " + SUM_FOR + ", " + SUM_ON + ", " + SUM_FOR + " - " + SUM_ON
                        + " FROM TransctionsTable t JOIN AccountsTable a ON t.accountGUID = a.GUID"
                        + " LEFT JOIN CurrencyTable c ON t.CurrGUID = c.CurrencyOID GROUP BY a.GUID, t.CurrGUID ORDER BY a.accountName";
                break;
        }
        ((TextView) findViewById(R.id.title_text)).setText(title);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());
        webView = (WebView) findViewById(R.id.web_report);
        // Whatever table returns, the HTML table or a plain message, is wrapped by
        // RepViewerActivity.toHtml and loaded as UTF-8 text.
        webView.loadDataWithBaseURL(null, RepViewerActivity.toHtml(table(sql, heads)), "text/html", "UTF-8", null);
        ((ImageButton) findViewById(R.id.btn_print)).setOnClickListener(v -> {
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            // The job prints what the WebView has loaded, named by the report title, with default
            // print attributes.
            printManager.print(title, webView.createPrintDocumentAdapter(title), new PrintAttributes.Builder().build());
        });
        ((ImageButton) findViewById(R.id.btn_share)).setVisibility(android.view.View.GONE);
    }

    /** Runs the report query and returns it as an HTML table, or a plain message. */
    public final String table(String sql, String[] heads) {
        // Heads and cells go through htmlEncode, so a '<' or '&' in a name or note shows as text
        // rather than markup.
        StringBuilder html = new StringBuilder("<table border=\"1\" cellpadding=\"4\" style=\"border-collapse:collapse;width:100%\"><tr>");
        for (String head : heads) {
            html.append("<th>").append(TextUtils.htmlEncode(head)).append("</th>");
        }
        html.append("</tr>");
        int rows = 0;
        try {
            SQLiteDatabase db = AppGlobals.dbHelper.getReadableDatabase();
            try (Cursor cursor = db.rawQuery(sql, null)) {
                while (cursor.moveToNext()) {
                    html.append("<tr>");
                    for (int i = 0; i < heads.length; i++) {
                        // getString returns numbers such as the sums in their text form, and null
                        // cells become empty.
                        String value = cursor.isNull(i) ? "" : cursor.getString(i);
                        html.append("<td>").append(TextUtils.htmlEncode(value)).append("</td>");
                    }
                    html.append("</tr>");
                    rows++;
                }
            }
        } catch (Exception e) {
            // Any failure while opening the database or running the query replaces the whole
            // report with the failure text and the exception message.
            return getString(R.string.act_fail) + ": " + e.getMessage();
        }
        html.append("</table>");
        // With no rows, the header-only table is dropped and the no-data message is shown instead.
        return rows == 0 ? getString(R.string.scr_no_data) : html.toString();
    }
}
