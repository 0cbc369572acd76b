package handlers;

import app.callbacks.AppGlobals;

import callbacks.ReportResponseHandler;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.Reports.RemmtncReportActivity;

/**
 * Reply to the remittances report (TRSearch with type 75 or 76): OK#TRSEARCH#rows#count, each row
 * the 16 operation columns. It has no host argument, so the table opens from the screen on top,
 * titled with that screen's title when it is RemmtncReportActivity. TransferReportCallback shows
 * its report so too, with its own columns and title.
 */
public class ResultHandler implements getReqResult {
    private final String[] headers;
    private final int[] columns;

    public ResultHandler() {
        this(new String[]{"رقم العملية", "الحوالة", "رقم الحوالة", "المبلغ", "الحالة", "التاريخ", "المستخدم"},
                0, 1, 3, 5, 4, 6, 10);
    }

    protected ResultHandler(String[] headers, int... columns) {
        this.headers = headers;
        this.columns = columns;
    }

    @Override
    public final void getErrorValue(String str) {
        AppGlobals.dismissDialog();
    }

    @Override
    public final void getValue(String str) {
        AppGlobals.dismissDialog();
        BaseActivity screen = BaseActivity.currentActivity;
        if (screen == null) {
            return;
        }
        ReportResponseHandler.showTable(screen, str, title(screen), headers, columns);
    }

    /** The table's title on the screen on top. */
    protected String title(BaseActivity screen) {
        return screen instanceof RemmtncReportActivity
                ? ((RemmtncReportActivity) screen).titleText.getText().toString() : "الحوالات";
    }
}
