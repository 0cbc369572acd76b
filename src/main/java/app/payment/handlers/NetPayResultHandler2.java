/*
 * Handles the server reply to a net-pay operation. On OK or HOLD it records the operation through
 * the shared networkClient and stores and refreshes the balance. It then shows either an
 * in-progress warning or a success confirmation with a print option, sends a follow-up balance
 * query, and keeps the third reply field as operToken. Other statuses show the failure and call
 * setButtonsEnabled(false). The success dialog reports its button through the static
 * DialogHelper.callback, which this handler sets just before showConfirm.
 */
package app.payment.handlers;


import aavax.xml.stream.DialogUtils;
import app.callbacks.AppGlobals;
import dialogs.DialogHelper;
import utils.AppUtils;
import text.StringBuilderUtil;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseNetPay;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;
import com.telnevio.phone.osama.app.web.Crypto;

public final class NetPayResultHandler2 implements getReqResult {

  public final BaseNetPay netPay;

  public NetPayResultHandler2(BaseNetPay netPay) {
      this.netPay = netPay;
  }

  @Override
  public final void getValue(String result) {
    AppGlobals.dismissDialog();
    String[] msg = DialogUtils.splitResponse(netPay.context, R.string.smstext_parser, result);
    if (msg[0].toUpperCase().equals("OK") || msg[0].toUpperCase().equals("HOLD")) {
        // userToken "025" records with type "11"; every other token records with "1".
        if (netPay.userToken.equals("025")) {
            AppGlobals.networkClient.updateRecord(netPay.phone, "11", netPay.amountField.getText().toString());
        } else {
            AppGlobals.networkClient.updateRecord(netPay.phone, "1", netPay.amountField.getText().toString());
        }
        AppGlobals.dismissDialog();
        AppUtils.balance = msg[1];
        // The cast requires BaseNetPay.sharedState to be a NetPayBalanceListener; any other object
        // throws ClassCastException here.
        MainPaymentActivity.refreshBalance(((MainPaymentActivity.NetPayBalanceListener) BaseNetPay.sharedState).activity);
        if (msg[0].toUpperCase().equals("HOLD")) {
            DialogUtils.showMessage(netPay.context, R.string.act_warning, "العملية قيد التنفيذ", netPay.context);
        } else {
            // The callback is a static field, so it must be assigned before the dialog opens; a
            // later assignment would replace it for this dialog.
            DialogHelper.callback = new NetPayCallback(netPay);
            AppUtils.playSuccessSound(netPay.context);
            // The message is the success text, a newline, then the balance label, the balance and
            // the currency label, separated by spaces.
            DialogHelper.showConfirm(netPay.context, netPay.context.getResources().getString(R.string.success_proc) + "\n" + netPay.context.getResources().getString(R.string.act_balace) + " " + AppUtils.balance + " " + netPay.context.getResources().getString(R.string.act_rial), netPay.context.getResources().getString(R.string.act_succes), netPay.context.getResources().getString(R.string.act_ok), netPay.context.getResources().getString(R.string.act_oper_print));
        }
        String sep = netPay.context.getResources().getString(R.string.smstext_parser);
        StringBuilder txt = new StringBuilder();
        // The query is the prefix, two separators, phone, userToken, "0" and device id, with a
        // separator between each part.
        StringBuilderUtil.appendAll(txt, AppUtils.requestPrefix, sep, sep);
        txt.append(netPay.phone);
        txt.append(sep);
        DialogUtils.appendParts(txt, netPay.userToken, sep, "0", sep);
        netPay.queryBalance(txt.append(Crypto.getDeviceId(netPay.context)).toString());
        if (msg.length > 2) {
            // operToken is only overwritten when the reply has a third field; otherwise the
            // earlier value stays.
            netPay.operToken = msg[2];
        }
        netPay.payButton.setEnabled(true);
    } else {
        if (msg.length >= 3) {
            DialogUtils.showMessage(netPay.context, R.string.act_fail, "(" + msg[1] + "): " + msg[2], netPay.context);
        } else {
            DialogUtils.showMessage(netPay.context, R.string.act_fail, result, netPay.context);
        }
        netPay.setButtonsEnabled(false);
    }
  }

  @Override
  public final void getErrorValue(String ex) {
  }
}
