/*
 * Handles both the answer to a payment confirmation dialog and the reply to a network request for
 * the same activity. On confirmation it copies the dialog's real amount into the activity. When
 * the dialog's payment type is "2" it calls the activity's submit method. When the type is "1" it
 * builds a separator-joined text and hands it to SmsSender. A request reply starting with "OK#" in
 * any case opens the report viewer with the rest of the reply; any other reply shows a failure
 * alert.
 */
package app.payment.handlers;

import android.content.Intent;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.APP_Activity;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;

import androidx.fragment.app.TextUtil;
import app.callbacks.ImageUtils;
import dialogs.ConfirmCallback;
import text.StringBuilderUtil;
import utils.AppUtils;

public final class MobilePaymentCallback implements ConfirmCallback, getReqResult {
    public final APP_Activity activity;

    public MobilePaymentCallback(APP_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            APP_Activity act = this.activity;
            act.extraParam = YMDialog.realAmountText;

            // A null or empty amount is replaced with "0.0", so the amount field in the message is
            // never blank.
            if (act.extraParam == null || act.extraParam.equals(""))
                act.extraParam = "0.0";
            if (YMDialog.paymentType.equals("2")) {
                try {
                    act.submitPayment();
                } catch (Exception e) {
                    // Submission errors are shown to the user as an alert with the exception
                    // message and are not rethrown.
                    AppUtils.showAlert(e.getMessage(),
                            act.context.getResources().getString(R.string.act_error),
                            act.context);
                }
            } else if (YMDialog.paymentType.equals("1")) {

                // The typed amount overrides the stored amount only when the activity's payType is
                // "1"; otherwise the amount already held by the activity is sent.
                if (act.payType.equals("1"))
                    act.amount = act.amountInput.getText().toString();
                String smstext_parser = act.context.getResources().getString(R.string.smstext_parser);
                // Fields are joined with the SMS separator in the order the server expects
                StringBuilder builder = new StringBuilder();
                StringBuilderUtil.appendAll(builder, AppUtils.requestPrefix, smstext_parser, smstext_parser);
                builder.append(act.defaultPayCheck.isChecked() ? "1" : "0");
                builder.append(smstext_parser);
                builder.append(APP_Activity.transactionId);
                builder.append(smstext_parser);
                TextUtil.appendText(act.phoneNumInput, builder, smstext_parser);
                builder.append(act.amount);
                builder.append(smstext_parser);
                TextUtil.appendText(act.phoneTypeInput, builder, smstext_parser);
                TextUtil.appendText(act.zoneIdInput, builder, smstext_parser);
                builder.append(act.cardSerial);
                builder.append(smstext_parser);
                TextUtil.appendText(act.emailInput, builder, smstext_parser);
                TextUtil.appendText(act.playerIdInput, builder, smstext_parser);
                TextUtil.appendText(act.playerNameInput, builder, smstext_parser);
                // The extra parameter and a timestamp close the message, and the timestamp is the
                // last field with no separator after it.
                String TelkeyText = builder.append(act.extraParam).append(smstext_parser)
                        .append(ImageUtils.currentTimestamp()).toString();
                SmsSender.send(act.context, TelkeyText);

            }
        }
    }

    /**
     * Request errors are ignored, so a failed request shows nothing to the user.
     */
    @Override
    public void getErrorValue(String errorValue) {
    }

    @Override
    public void getValue(String value) {

        // The length check stops substring from throwing on replies shorter than three characters.
        // For example "ok#1234" passes and shows "1234".
        if (value.length() >= 3 && value.substring(0, 3).toUpperCase().equals("OK#")) {
            // The report text and title reach the viewer through static fields, so they must be
            // set before startActivity.
            RepViewerActivity.reportText = value.substring(3, value.length());
            RepViewerActivity.reportTitle = this.activity.context.getResources().getString(R.string.act_oper_print);
            Intent in = new Intent(
                    this.activity.context,
                    RepViewerActivity.class);
            this.activity.context.startActivity(in);
        } else
            AppUtils.showAlert(
                    value,
                    this.activity.context.getResources().getString(
                            R.string.act_fail), this.activity.context);
    }
}
