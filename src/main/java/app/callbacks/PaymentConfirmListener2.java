/*
 * Receives the answer from a payment confirmation dialog. On confirm, it takes the amount from the
 * static YMDialog.realAmountText, using "0.0" when that is null or empty. It then branches on the
 * static YMDialog.paymentType. Type "2" locks the inputs and sends a DoOperation request with a
 * DoAnyPayment header; SrvPaymentBalanceListener handles the reply. Type "1" builds a single text
 * with no amount and hands it to SmsSender. Any other type does nothing, and a declined dialog
 * calls setInputsEnabled(false, true).
 */
package app.callbacks;

import app.payment.handlers.SmsSender;

import dialogs.ConfirmCallback;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.SrvPaymentActivity;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;
import com.telnevio.phone.osama.app.web.Crypto;

import androidx.fragment.app.TextUtil;

import utils.AppUtils;

public final class PaymentConfirmListener2 implements ConfirmCallback {
    public final SrvPaymentActivity activity;
    public final String description;
    public final String reference;
    /**
     * Joins the message fields. The request header is joined with activity.separator instead, so
     * the two can differ.
     */
    public final String separator;

    public PaymentConfirmListener2(SrvPaymentActivity activity, String separator, String reference, String description) {
        this.activity = activity;
        this.separator = separator;
        this.reference = reference;
        this.description = description;
    }

    @Override
    public final void onResult(boolean ok) {
        if (ok) {
            // Stored on the activity as placeholder. Null or "" becomes "0.0", and any other text,
            // such as "1500", is sent unchanged.
            this.activity.placeholder = YMDialog.realAmountText;
            if (this.activity.placeholder == null || this.activity.placeholder.equals("")) {
                this.activity.placeholder = "0.0";
            }
            if (YMDialog.paymentType.equals("2")) {
                this.activity.setInputsEnabled(false, false);
                // With service S, phone P, reference R, description D and no amount entered, this
                // builds S, P, R, D and 0.0, joined by this.separator.
                String message = this.activity.serviceCode + this.separator + this.activity.phoneEdit.getText().toString() + this.separator + this.reference + this.separator + this.description + this.separator + this.activity.placeholder;
                try {
                    // The header is the current requestPrefix, the time in milliseconds,
                    // DoAnyPayment and the device id, joined by activity.separator.
                    String sms = AppUtils.requestPrefix + this.activity.separator + System.currentTimeMillis() + this.activity.separator + "DoAnyPayment" + this.activity.separator + Crypto.getDeviceId(this.activity.activity);
                    new DoOperation(sms, message, this.activity.activity).DoOper(new SrvPaymentBalanceListener(this.activity));
                } catch (Exception ex) {
                    // The inputs stay as set just before the try, because the catch only shows an
                    // alert.
                    ex.printStackTrace();
                    AppUtils.showAlert(ex.getMessage(), this.activity.activity.getResources().getString(R.string.act_warning), this.activity);
                }
            } else if (YMDialog.paymentType.equals("1")) {
                StringBuilder builder = new StringBuilder();
                // The SMS starts with what TextUtil.appendParts writes for the password, two separators and "0".
                // Then come service code, phone, reference, description, billType and the suffix,
                // with no amount.
                TextUtil.appendParts(builder, AppUtils.requestPrefix, this.separator, this.separator, "0");
                // The last field is ImageUtils.currentTimestamp(), not the millisecond time used
                // by the type "2" header.
                SmsSender.send(this.activity.activity, builder.append(this.separator).append(this.activity.serviceCode).append(this.separator).append(this.activity.phoneEdit.getText().toString()).append(this.separator).append(this.reference).append(this.separator).append(this.description).append(this.separator).append(this.activity.billType).append(this.separator).append(ImageUtils.currentTimestamp()).toString());
            }
        } else {
            // A declined dialog makes the same call as PaymentDialogClickListener.
            this.activity.setInputsEnabled(false, true);
        }
    }
}
