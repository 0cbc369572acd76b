/*
 * Handles the reply to the currency sync. When the first '#' field is OK, the second field is
 * parsed by SplashActivity.parseRecordTable, paired with COLUMNS into a JSON table and passed to
 * AppGlobals.networkClient.saveTables under the key CurrencyTable. Then activity.loadRates redraws
 * the list. Any other reply, or an exception while building or saving, becomes a long toast and
 * returns before loadRates.
 */
package exchange;

import android.widget.Toast;

import com.telnevio.phone.osama.app.SplashActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.additional_service.ExchangePriceActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks.AppGlobals;

/**
 * Reply of Synch4 (the currency sync button of the exchange price screen):
 * OK#rows(CurrencyOID!!CurrencyName!!CurrencyCode!!SellPrice!!BuyPrice!!Status)#count. The rows
 * replace the local CurrencyTable and the list is shown again.
 */
public final class DoOperationCallback implements getReqResult {

    static final String[] COLUMNS = {"CurrencyOID", "CurrencyName", "CurrencyCode", "SellPrice", "BuyPrice", "Status"};

    public final ExchangePriceActivity activity;

    public DoOperationCallback(ExchangePriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(String value) {
        String[] parts = value.split("#");
        // split always returns at least one element, so parts[0] exists. A bare "OK" splits to
        // length 1 and fails the second test.
        if (!parts[0].equalsIgnoreCase("OK") || parts.length < 2) {
            // A reply of three or more fields, such as ERROR#12#Bad, is shown as "(12): Bad".
            // Shorter replies are shown raw.
            Toast.makeText(activity, parts.length > 2 ? "(" + parts[1] + "): " + parts[2] : value, Toast.LENGTH_LONG).show();
            return;
        }
        String[][] rows = SplashActivity.parseRecordTable(parts[1]);
        try {
            JSONArray jsonRows = new JSONArray();
            // A null result from parseRecordTable counts as no rows, so a table with columns and
            // no rows is still saved.
            for (String[] row : rows == null ? new String[0][] : rows) jsonRows.put(new JSONArray(row));
            JSONObject table = new JSONObject().put("columns", new JSONArray(COLUMNS)).put("rows", jsonRows);
            AppGlobals.networkClient.saveTables(new JSONObject().put("CurrencyTable", table));
        } catch (Exception e) {
            Toast.makeText(activity, String.valueOf(e), Toast.LENGTH_LONG).show();
            return;
        }
        activity.loadRates();
    }

    @Override
    public void getErrorValue(String value) {
    }
}
