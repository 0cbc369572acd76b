/*
 * Runs after the YMDialog confirmation for a Wi-Fi purchase and does nothing on decline. It copies
 * the fee from YMDialog and then branches on YMDialog.paymentType. Type "2" hands the stored
 * payload to processPayment. Type "1" builds a '#'-separated request and sends it by SMS if the
 * activity's input check passes. Any other payment type does nothing.
 */
package app.wifi.ui;

import android.widget.EditText;

import app.callbacks.ImageUtils;
import aavax.xml.stream.DialogUtils;
import app.payment.handlers.SmsSender;
import text.StringBuilderUtil;
import dialogs.ConfirmCallback;
import utils.AppUtils;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;
import com.telnevio.phone.osama.app.wifi_service.YemenWiFiActivity;

public final class YemenPaymentCallback
        implements ConfirmCallback {
    public final YemenWiFiActivity activity;
    public final String payload;

    public YemenPaymentCallback(YemenWiFiActivity yemenWiFiActivity, String string) {
        this.activity = yemenWiFiActivity;
        this.payload = string;
    }

    @Override
    public final void onResult(boolean result) {
        if (result) {
            YemenWiFiActivity yemenWiFiActivity = this.activity;
            // fee is overwritten on every confirm, and a null or empty value becomes "0.0".
            yemenWiFiActivity.fee = YMDialog.realAmountText;
            String number = "";
            if(yemenWiFiActivity.fee == null || yemenWiFiActivity.fee.equals("")) {
                yemenWiFiActivity.fee = "0.0";
            }
            if(YMDialog.paymentType.equals("2")) {
                try {
                    // An exception from processPayment becomes an error alert instead of
                    // propagating.
                    yemenWiFiActivity.processPayment(this.payload);
                }
                catch (Exception e) {
                    AppUtils.showAlert(e.getMessage(), yemenWiFiActivity.self.getResources().getString(R.string.act_error), yemenWiFiActivity.self);
                }
            } else if(YMDialog.paymentType.equals("1")) {
                EditText editText;
                // A card purchase uses service type 100 and the phone field, and a subscription
                // payment uses 101 and the subscriber field. If neither radio is checked, number
                // stays empty and serviceType keeps its previous static value.
                if(yemenWiFiActivity.cardRadio.isChecked()) {
                    YemenWiFiActivity.serviceType = "100";
                    editText = yemenWiFiActivity.phoneInput;
                    number = editText.getText().toString();
                } else if(yemenWiFiActivity.paymentRadio.isChecked()) {
                    YemenWiFiActivity.serviceType = "101";
                    editText = yemenWiFiActivity.subscribeInput;
                    number = editText.getText().toString();
                }
                // When validation fails, no message is built or sent.
                if(yemenWiFiActivity.validateInput()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilderUtil.appendAll(stringBuilder, AppUtils.requestPrefix , "#" ,  "#0#" );
                    DialogUtils.appendParts(stringBuilder, YemenWiFiActivity.serviceType , "#" , number , "#"  );
                    // With offerPrice 500, offerId 3 and fee 0.0, the message ends in 500#0#3#0.0#
                    // followed by the timestamp from ImageUtils.currentTimestamp.
                    String message = stringBuilder.append(yemenWiFiActivity.offerPrice).append("#0#").append(yemenWiFiActivity.offerId).append("#").append(yemenWiFiActivity.fee).append("#").append(ImageUtils.currentTimestamp()).toString();
                    SmsSender.send(yemenWiFiActivity.self, message);
                }
            }
        }
    }
}
