/*
 * Parses a Fawry payment reply that is split on '#', with the status in the first field. A status
 * other than the act_status_success string or HOLD shows a failure and calls
 * enableControls(false). Otherwise the operation is saved, the returned balance goes into
 * AppUtils.balance, the session config is notified and the main activity's balance is refreshed.
 * After that, HOLD shows a pending warning. A success plays a sound and opens a confirm dialog
 * whose answer goes to a ReceiptCallback3 that holds the reference code.
 */
package app.payment.handlers;


import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseFawry;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;
import app.callbacks.AppGlobals;
import aavax.xml.stream.DialogUtils;
import dialogs.DialogHelper;
import utils.AppUtils;

/**
 * Handles the response from a Fawry payment.
 */
public final class FawryResponseHandler implements getReqResult {

    public final BaseFawry fawry;

    public FawryResponseHandler(final BaseFawry fawry) {
        this.fawry = fawry;
    }

    @Override
    public final void getValue(String value) {
        AppGlobals.dismissDialog();
        BaseFawry m = this.fawry;
        // The pay button is re-enabled first so that the failure path, which returns early, leaves
        // it usable too.
        m.payButton.setEnabled(true);

        String[] result = value.split("#");
        // Only the first field is sure to exist. Uppercasing lets "hold" match HOLD.
        String status = result[0].toUpperCase();
        String successStr = m.context.getResources().getString(R.string.act_status_success);

        if (!status.equals(successStr) && !status.equals("HOLD")) {
            // A reply with at least three fields is shown as "(code): message". For example,
            // "FAIL#12#No funds" shows "(12): No funds". Shorter replies are shown as received.
            if (result.length >= 3) {
                DialogUtils.showMessage(m.context, R.string.act_fail, "(" + result[1] + "): " + result[2], m.context);
            } else {
                DialogUtils.showMessage(m.context, R.string.act_fail, value, m.context);
            }
            m.enableControls(false);
            return;
        }

        m.dbHelper.saveOperation(m.phoneNumber, "1", m.amountInput.getText().toString());
        // A success or HOLD reply must carry the new balance as its second field.
        AppUtils.balance = result[1];
        if (App.sessionConfig != null) App.sessionConfig.onBalanceUpdated();

        // The cast needs BaseFawry.listener to be a MainPaymentActivity.FawryHandler.
        MainPaymentActivity.refreshBalance(
                ((MainPaymentActivity.FawryHandler) BaseFawry.listener).activity
        );

        // From here on, successStr holds "HOLD" and no longer holds the success status.
        successStr = "HOLD";
        if (status.equals(successStr)) {
            DialogUtils.showMessage(m.context, R.string.act_warning, "العملية قيد التنفيذ", m.context);
        } else {
            // A non-HOLD success reply must carry the reference code as its third field.
            String refCode = result[2];
            // The callback is set before showConfirm so that the dialog's answer reaches this
            // receipt callback.
            DialogHelper.callback = new ReceiptCallback3(m, refCode);

            AppUtils.playSuccessSound(m.context);

            String dialogMsg = m.context.getResources().getString(R.string.success_proc) + "\n" +
                    m.context.getResources().getString(R.string.act_balace) + " " +
                    AppUtils.balance + " " +
                    m.context.getResources().getString(R.string.act_rial);
            String title = m.context.getResources().getString(R.string.act_succes);
            String ok = m.context.getResources().getString(R.string.act_ok);
            String print = m.context.getResources().getString(R.string.act_oper_print);
            DialogHelper.showConfirm(m.context, dialogMsg, title, ok, print);
        }
        m.payButton.setEnabled(true);
    }

    @Override
    public final void getErrorValue(String value) {}
}
