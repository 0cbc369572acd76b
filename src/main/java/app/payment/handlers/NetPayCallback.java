package app.payment.handlers;

import android.content.Intent;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseNetPay;
import com.telnevio.phone.osama.app.web.Crypto;

import app.callbacks.AppGlobals;
import aavax.xml.stream.DialogUtils;
import utils.AppUtils;
import dialogs.ConfirmCallback;

/**
 * Installed as DialogHelper.callback after a successful NetPay payment. "OK" clears the amount;
 * "print" asks the server for the receipt of the operation (operToken) and, as the request
 * listener, shows it in RepViewerActivity.
 */
public final class NetPayCallback implements ConfirmCallback, getReqResult {
    public final BaseNetPay netPay;

    public NetPayCallback(BaseNetPay netPay) {
        this.netPay = netPay;
    }

    @Override
    public void onResult(boolean confirmed) {
        BaseNetPay m = this.netPay;
        if (confirmed) {
            m.amountField.getText().clear();
            return;
        }
        try {
            String sep = m.context.getResources().getString(R.string.smstext_parser);
            String header = AppUtils.requestPrefix + sep + System.currentTimeMillis() + sep + "GetReciet" + sep
                    + Crypto.getDeviceId(m.context);
            AppGlobals.showProgressDialog(m.context);
            new DoOperation(header, m.operToken, m.context).DoOper(new NetPayCallback(m));
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showMessage(m.context, R.string.act_warning, e.getMessage(), m.context);
        }
    }

    @Override
    public void getValue(String raw) {
        AppGlobals.dismissDialog();
        BaseNetPay m = this.netPay;
        // "OK#<receipt text>" opens the report viewer; anything else is shown as a failure.
        if (raw.length() >= 3 && raw.substring(0, 3).equalsIgnoreCase("OK#")) {
            RepViewerActivity.reportText = raw.substring(3);
            RepViewerActivity.reportTitle = m.context.getResources().getString(R.string.act_oper_print);
            m.context.startActivity(new Intent(m.context, RepViewerActivity.class));
        } else {
            DialogUtils.showMessage(m.context, R.string.act_fail, raw, m.context);
        }
    }

    @Override
    public void getErrorValue(String value) {
    }
}
