/*
 * Receives the server reply to an online card payment started by WifiPaymentCallback. The reply is
 * split by the shared delimiter resource; an OK or HOLD status updates the global balance, may
 * take a card value from the fourth part, and shows a full-screen success dialog with share and
 * exit buttons. Any other status shows a warning built from the second and third parts.
 */
package app.wifi.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import aavax.xml.stream.DialogUtils;

import app.callbacks.AppGlobals;
import utils.AppUtils;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.wifi_service.WifiCardSelectView;

/**
 * Handles the server response of an online WiFi card payment: shows the
 * success dialog on OK/HOLD, otherwise a warning alert.
 */
public final class PaymentResultCallback implements getReqResult {

    public final WifiCardSelectView activity;

    public PaymentResultCallback(WifiCardSelectView a) {
        this.activity = a;
    }

    @Override
    public void getValue(String result) {
        // The progress dialog opened before sending is closed first, whatever the status.
        AppGlobals.dismissDialog();
        WifiCardSelectView a = this.activity;
        Context context = a.context;
        String[] parts = DialogUtils.splitResponse(context, R.string.smstext_parser, result);

        // Matching ignores case, so "ok" and "Hold" also count as success.
        if (parts[0].toUpperCase().equals("OK") || parts[0].toUpperCase().equals("HOLD")) {
            AppUtils.balance = parts[1];
            // When sessionConfig is null only the stored balance changes.
            if (App.sessionConfig != null) App.sessionConfig.onBalanceUpdated();

            // With parts {OK, 50, x, 1234} separator becomes "1234"; with three parts or fewer the
            // previous static value is shown again.
            if (parts.length > 3) {
                WifiCardSelectView.separator = parts[3];
            }

            String details = WifiCardSelectView.cardDetails;

            Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancellable, so back presses do not close it; the exit button's
            // DialogDismissListener does.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.success_dialog);

            TextView succ_txt = (TextView) dialog.findViewById(R.id.succ_txt);
            TextView wifi_title = (TextView) dialog.findViewById(R.id.wifi_title);
            TextView detail_wifi = (TextView) dialog.findViewById(R.id.detail_wifi);
            TextView card_Num = (TextView) dialog.findViewById(R.id.card_num);

            detail_wifi.setText(details);
            succ_txt.setText("\u062a\u0645\u062a \u0627\u0644\u0639\u0645\u0644\u064a\u0629 \u0628\u0646\u062c\u0627\u062d");
            wifi_title.setText(WifiCardSelectView.serviceTitle);
            card_Num.setText(WifiCardSelectView.separator);

            dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;

            Button sharePayment_btn = (Button) dialog.findViewById(R.id.share_btn);
            // Sharing opens a second dialog on top of this one through ShareDialogListener.
            sharePayment_btn.setOnClickListener(new ShareDialogListener(a));

            Button exit_btn = (Button) dialog.findViewById(R.id.btn_exit);
            exit_btn.setOnClickListener(new DialogDismissListener(dialog));

            dialog.show();

            AppUtils.playSuccessSound(context);
        } else {
            String message = parts[1] + parts[2];
            DialogUtils.showMessage(context, R.string.act_warning, message, context);
        }
    }

    @Override
    public void getErrorValue(String result) {
    }
}
