/*
 * Turns the account-balance payload into rows on Balances_Activity. Records are split on "::", and
 * each record goes through TextUtil.splitRow with "!!0" and "!!" to become one row of balanceRows.
 * Once all rows are filled, message 0 is sent to the activity's messageHandler.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.OtherServices.Balances_Activity;

public final class BalancesParseHandler extends Handler {

    public final Balances_Activity activity;
    public final String accountData;

    public BalancesParseHandler(Balances_Activity activity, String accountData) {
        this.activity = activity;
        this.accountData = accountData;
    }

    @Override
    public void handleMessage(Message msg) {
        Balances_Activity a = activity;
        // Cleared first, so an empty payload leaves balanceRows null and sends no message.
        a.balanceRows = null;
        String data = accountData;
        // A null payload would throw here; only the empty string is screened.
        if (!data.equals("")) {
            String[] acctLines = data.split("::");
            if (acctLines.length > 0) {
                // Each preallocated 3-slot row is replaced by whatever splitRow returns, so rows
                // may differ in length.
                a.balanceRows = new String[acctLines.length][3];
                int i = 0;
                for (String line : acctLines) {
                    a.balanceRows[i] = TextUtil.splitRow(line, "!!0", "!!");
                    i++;
                }
                ((Handler) a.messageHandler).sendEmptyMessage(0);
            }
        }
    }
}
