package handlers;

import android.app.Activity;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.additional_service.PurchasesPayActivity;

import utils.AppUtils;

/**
 * Reply to the merchant payment (TradePay): OK#newBalance#opNo. On success the balance is shown
 * and the form is cleared; ERROR#code#message is shown as a warning. showReply serves
 * ExchangeResponseHandler as well.
 */
public final class TradePayResponseHandler implements getReqResult {
    public final PurchasesPayActivity activity;

    public TradePayResponseHandler(PurchasesPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getErrorValue(String str) {
        AppGlobals.dismissDialog();
    }

    @Override
    public final void getValue(String str) {
        final PurchasesPayActivity a = activity;
        showReply(a, str, false, () -> PurchasesPayActivity.clear(a));
    }

    /**
     * The reply on screen a, for TradePay and Exchange (ExchangeResponseHandler). With withValue a
     * fourth part is shown as the value in rial; on success clearForm clears the screen's form.
     */
    public static void showReply(Activity a, String str, boolean withValue, Runnable clearForm) {
        AppGlobals.dismissDialog();
        String[] split = str.split(a.getResources().getString(R.string.smstext_parser));
        String status = split[0].toUpperCase();
        if (!status.equals("OK") && !status.equals("HOLD")) {
            String message = split.length >= 3 ? "(" + split[1] + "): " + split[2] : str;
            AppUtils.showAlert(message, a.getResources().getString(R.string.act_warning), a);
            return;
        }
        if (split.length > 1) {
            AppUtils.balance = split[1];
            if (App.sessionConfig != null) App.sessionConfig.onBalanceUpdated();
            BaseActivity.refreshBalance();
        }
        StringBuilder message = new StringBuilder(status.equals("HOLD") ? "العملية قيد التنفيذ" : a.getResources().getString(R.string.success_proc));
        if (split.length > 2) message.append("\nرقم العملية: ").append(split[2]);
        if (withValue && split.length > 3) message.append("\nالقيمة: ").append(split[3]).append(" ").append(a.getResources().getString(R.string.act_rial));
        message.append("\n").append(a.getResources().getString(R.string.act_balace)).append(" ").append(AppUtils.balance)
                .append(" ").append(a.getResources().getString(R.string.act_rial));
        if (status.equals("OK")) AppUtils.playSuccessSound(a);
        clearForm.run();
        AppUtils.showAlert(message.toString(), a.getResources().getString(R.string.act_succes), a);
    }
}
