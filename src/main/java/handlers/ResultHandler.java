package handlers;

import app.callbacks.AppGlobals;

import callbacks.ReportResponseHandler;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.Reports.RemmtncReportActivity;

/**
 * Reply to the remittances report (TRSearch with type 75 or 76): OK#TRSEARCH#rows#count, each row
 * the 16 operation columns. It has no host argument, so the table opens from the screen on top,
 * titled with that screen's title when it is RemmtncReportActivity.
 */
public final class ResultHandler implements getReqResult {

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
        String title = screen instanceof RemmtncReportActivity
                ? ((RemmtncReportActivity) screen).titleText.getText().toString() : "الحوالات";
        ReportResponseHandler.showTable(screen, str, title,
                new String[]{"رقم العملية", "الحوالة", "رقم الحوالة", "المبلغ", "الحالة", "التاريخ", "المستخدم"}, 0, 1, 3, 5, 4, 6, 10);
    }
}
