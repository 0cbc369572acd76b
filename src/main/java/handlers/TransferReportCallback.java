package handlers;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.Reports.InandOutTransferActivity;

/**
 * Reply to the incoming/outgoing transfers report (FeedTotals): OK#FEEDTOTALS#rows#count, each row
 * userId!!name!!count!!total. It has no host argument, so the table opens from the screen on top
 * (as ResultHandler does), titled with that screen's report title when it is
 * InandOutTransferActivity.
 */
public final class TransferReportCallback extends ResultHandler {

    public TransferReportCallback() {
        super(new String[]{"رقم المستخدم", "الاسم", "عدد العمليات", "الإجمالي"}, 0, 1, 2, 3);
    }

    @Override
    protected String title(BaseActivity screen) {
        return screen instanceof InandOutTransferActivity
                ? ((InandOutTransferActivity) screen).operTitleView.getText().toString() : "التحويلات";
    }
}
