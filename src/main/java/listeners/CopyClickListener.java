package listeners;

import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.Reports.PaymentOperActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import utils.AppUtils;

/**
 * Reply to one page of the collections list (TRQuery) of PaymentOperActivity:
 * OK#TRQUERY#rows#count, each row the 16 operation columns. The rows go to the screen's table and
 * its rowsHandler lists them; the last row's number is the page token of the next page, and a page
 * without rows ends the paging.
 */
public final class CopyClickListener implements getReqResult {
    public final PaymentOperActivity activity;

    public CopyClickListener(PaymentOperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getErrorValue(String str) {
        activity.loadRequested = false;
        AppUtils.hideProgress(activity);
    }

    @Override
    public final void getValue(String str) {
        PaymentOperActivity a = activity;
        a.loadRequested = false;
        String[] parts = str.split(a.getResources().getString(R.string.smstext_parser));
        String status = parts[0].toUpperCase();
        if (!status.equals("OK") && !status.equals("HOLD")) {
            a.noMorePages = true;
            AppUtils.hideProgress(a);
            AppUtils.showAlert(str, a.getResources().getString(R.string.act_fail), a);
            return;
        }
        a.operationRows = null;
        String rows = parts.length > 2 ? parts[2] : "";
        if (rows.equals("")) {
            a.noMorePages = true;
            AppUtils.hideProgress(a);
            return;
        }
        String[] split = rows.split("::");
        a.operationRows = new String[split.length][];
        for (int i = 0; i < split.length; i++) {
            a.operationRows[i] = TextUtil.splitRow(split[i], "!!0", "!!");
            a.pageToken = a.operationRows[i][0];
        }
        a.rowsHandler.sendEmptyMessage(0);
    }
}
