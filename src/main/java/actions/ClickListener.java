package actions;

import android.view.View;

import app.callbacks.AppGlobals;

import callbacks.ReportResponseHandler;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.Reports.TotalPaymentActivity;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

/**
 * Click listener shared by screens; type picks the branch. Only type 4 is used: the submit button
 * of TotalPaymentActivity, which requests the totals named by TotalPaymentActivity.reportType
 * (TRTotals, CommissionTotals, RecivedDiffTotals or CollectTotals) and shows them as a table.
 */
public final class ClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 4:
            default:
                requestTotals((TotalPaymentActivity) target);
                break;
        }
    }

    /**
     * Body: account#startDate#endDate#service#kind, dates as yyyy-MM-dd. The account is the picked
     * user, or the own account when none was picked; kind is "1" deposits, "2" deductions, "" all.
     */
    public static void requestTotals(final TotalPaymentActivity a) {
        String s = a.getResources().getString(R.string.smstext_parser);
        String account = TotalPaymentActivity.accountFilter == null || TotalPaymentActivity.accountFilter.equals("")
                ? AppUtils.userName : TotalPaymentActivity.accountFilter;
        String service = a.serviceSpinner.getTag() == null ? "" : a.serviceSpinner.getTag().toString();
        String header = AppUtils.requestPrefix + s + System.currentTimeMillis() + s + TotalPaymentActivity.reportType + s + Crypto.getDeviceId(a);
        String body = account + s + a.start_date.getText().toString().replace("/", "-") + s + a.end_date.getText().toString().replace("/", "-")
                + s + service + s + a.transactionKind;
        try {
            AppGlobals.showProgressDialog(a);
            new DoOperation(header, body, a).DoOper(new getReqResult() {
                @Override
                public void getValue(String reply) {
                    AppGlobals.dismissDialog();
                    // OK#TOTALS#rows#count, each row service!!name!!count!!amount!!fee.
                    String table = ReportResponseHandler.toTable(reply, new String[]{"الخدمة", "عدد العمليات", "المبلغ", "الرسوم"},
                            1, 2, 3, 4);
                    if (table == null) {
                        ReportResponseHandler.showFailure(a, reply);
                        return;
                    }
                    ReportResponseHandler.open(a, TotalPaymentActivity.reportTitle, table);
                }

                @Override
                public void getErrorValue(String reply) {
                    AppGlobals.dismissDialog();
                }
            });
        } catch (Exception e) {
            AppGlobals.dismissDialog();
            AppUtils.showAlert(e.getMessage(), a.getResources().getString(R.string.act_warning), a);
        }
    }
}
