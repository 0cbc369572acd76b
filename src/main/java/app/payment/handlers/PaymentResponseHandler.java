/*
 * Handles both ends of a payment on a BasePaySBA screen. When confirmed, onResult sends the
 * payment through DoOperation if YMDialog.paymentType is "2", or as an SMS through SmsSender if it
 * is "1"; any other type does nothing. getValue receives a server reply, such as the receipt
 * request sent by PaymentResultCallback2. On success it opens RepViewerActivity; otherwise it
 * shows the reply as an error.
 */
package app.payment.handlers;

import android.content.Context;
import android.content.Intent;

import aavax.xml.stream.DialogUtils;
import app.callbacks.AppGlobals;
import app.callbacks.ImageUtils;
import utils.AppUtils;
import dialogs.ConfirmCallback;
import text.StringBuilderUtil;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BasePaySBA;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;
import com.telnevio.phone.osama.app.web.Crypto;

public final class PaymentResponseHandler implements ConfirmCallback, getReqResult {
    public PaymentResponseHandler(BasePaySBA payActivity) {
        this.payActivity = payActivity;
    }

    public final BasePaySBA payActivity;

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            BasePaySBA pay = this.payActivity;
            // The amount text from YMDialog is kept in lastRequestId and sent as the last payment
            // field of either message. An empty value is sent as "0.0".
            pay.lastRequestId = YMDialog.realAmountText;
            String requestId;
            if (!pay.lastRequestId.equals("") && pay.lastRequestId != null) {
                requestId = pay.lastRequestId;
            } else {
                requestId = "0.0";
            }
            pay.lastRequestId = requestId;

            if (YMDialog.paymentType.equals("2")) {
                AppGlobals.showProgressDialog(pay.context);
                String trId = BasePaySBA.transId;
                try {
                    String smstext_parser = pay.context.getResources().getString(R.string.smstext_parser);
                    String operation;
                    if (pay.defaultPayCheck.isChecked()) {
                        operation = "DoAnyPaymentDefault";
                    } else {
                        operation = "DoAnyPayment";
                    }
                    String serviceName=pay.serviceCode;

                    // The header joins requestPrefix, the current time in milliseconds, the
                    // operation name and the device id with the smstext_parser separator. The name
                    // ends in Default when the default-payment box is checked.
                    operation = AppUtils.requestPrefix + smstext_parser + System.currentTimeMillis() + smstext_parser + operation + smstext_parser + Crypto.getDeviceId(pay.context);

                    String optionalCode;
                    if (!pay.optionalCode.equals("")) {
                        optionalCode = pay.optionalCode;
                    } else {
                        optionalCode = "0";
                    }
                    // The payload, in order, is transId, phone number, payAmount, a fixed "0",
                    // serviceCode, optionalCode (or "0" when empty) and lastRequestId, joined by
                    // the same separator.
                    serviceName = trId + smstext_parser + pay.phoneNumber + smstext_parser + pay.payAmount + smstext_parser + "0" + smstext_parser + serviceName + smstext_parser + optionalCode + smstext_parser + pay.lastRequestId;

                    // The server reply goes to PaySbaResponseHandler, not to this object's
                    // getValue.
                    new DoOperation(operation, serviceName, pay.context).DoOper(new PaySbaResponseHandler(pay));

                } catch (Exception e2) {
                    e2.printStackTrace();

                    // Errors while building or sending the request show the exception message as a
                    // warning.
                    DialogUtils.showMessage(pay.context, R.string.act_warning, e2.getMessage(), pay.context);
                }
            } else if (YMDialog.paymentType.equals("1")) {
                // The SMS path charges selectedAmount, which overwrites payAmount before it is
                // used.
                pay.payAmount = pay.selectedAmount;
                StringBuilder builder = new StringBuilder();
                StringBuilderUtil.appendAll(builder, AppUtils.requestPrefix, "#", "#");
                String operation;
                if (pay.defaultPayCheck.isChecked()) {
                    operation = "1";
                } else {
                    operation = "0";
                }
                String optionalCode;
                if (!pay.optionalCode.equals("")) {
                    optionalCode = pay.optionalCode;
                } else {
                    optionalCode = "0";
                }
                // After what appendAll put in the builder, the SMS body adds the default flag (1
                // or 0), transId, phone, amount, optionalCode, lastRequestId and a timestamp, each
                // separated by "#".
                operation = builder.append(operation).append("#").append(BasePaySBA.transId).append("#").append(pay.phoneNumber).append("#").append(pay.payAmount).append("#").append(optionalCode).append("#").append(pay.lastRequestId).append("#").append(ImageUtils.currentTimestamp()).toString();
                SmsSender.send(pay.context, operation);
            }
        }
    }

    @Override
    public void getValue(String str) {
        AppGlobals.dismissDialog();
        // Replies shorter than three characters are treated as failures. The first three decide
        // success and are compared case-insensitively with "OK#".
        String substring = str.length() >= 3 ? str.substring(0, 3) : str;
        String substring2 = str.length() >= 3 ? str.substring(3, str.length()) : "";
        BasePaySBA pay = this.payActivity;
        // For example, "ok#Receipt 42" succeeds and "Receipt 42" becomes reportText. A reply such
        // as "OK" is too short to match and is shown in full as a failure.
        if (substring.toUpperCase().equals("OK#")) {
            Context context = pay.context;
            RepViewerActivity.reportText = substring2;
            RepViewerActivity.reportTitle = context.getResources().getString(R.string.act_oper_print);
            Intent intent = new Intent(pay.context, RepViewerActivity.class);
            pay.context.startActivity(intent);
        } else {
            DialogUtils.showMessage(pay.context,R.string.act_fail,str,pay.context);
        }
    }

    @Override
    public void getErrorValue(String str) {

    }
}
