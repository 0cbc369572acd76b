package handlers;

import app.callbacks.AppGlobals;

import callbacks.ReportResponseHandler;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.Reports.InandOutTransferActivity;

/**
 * Reply to the incoming/outgoing transfers report (FeedTotals): OK#FEEDTOTALS#rows#count, each row
 * userId!!name!!count!!total. It has no host argument, so the table opens from the screen on top,
 * titled with that screen's report title when it is InandOutTransferActivity.
 */
public final class TransferReportCallback implements getReqResult {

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
        String title = screen instanceof InandOutTransferActivity
                ? ((InandOutTransferActivity) screen).operTitleView.getText().toString() : "التحويلات";
        ReportResponseHandler.showTable(screen, str, title,
                new String[]{"رقم المستخدم", "الاسم", "عدد العمليات", "الإجمالي"}, 0, 1, 2, 3);
    }
}
