package callbacks;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.Reports.AccountRepActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

/**
 * Reply to the account statement (AccStat2): OK#ACCSTAT2#rows#count, each row
 * date!!no!!description!!debit!!credit!!balance. Shown as a table under the report title that
 * AccountRepActivity set before the request.
 */
public final class AccountReportCallback implements getReqResult {
    public final AccountRepActivity activity;

    public AccountReportCallback(AccountRepActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getErrorValue(String str) {
        AppGlobals.dismissDialog();
    }

    @Override
    public final void getValue(String str) {
        AppGlobals.dismissDialog();
        String title = RepViewerActivity.reportTitle;
        ReportResponseHandler.showTable(activity, str, title == null || title.isEmpty() ? activity.getString(R.string.detailsofreports) : title,
                new String[]{"التاريخ", "رقم العملية", "البيان", "مدين", "دائن", "الرصيد"}, 0, 1, 2, 3, 4, 5);
    }
}
