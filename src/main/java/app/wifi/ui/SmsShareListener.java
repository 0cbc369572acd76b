/*
 * Opens an SMS composer addressed to the number typed in the host's phone field. The message is
 * prefilled with the service title, card details and separator from WifiCardSelectView's static
 * fields, one per line.
 */
package app.wifi.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.view.View;

import com.telnevio.phone.osama.app.wifi_service.WifiCardSelectView;

public final class SmsShareListener
        implements View.OnClickListener {
    public final WifiCardSelectView host;

    public SmsShareListener(WifiCardSelectView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        String separator = WifiCardSelectView.separator;
        WifiCardSelectView wifiCardSelectView = this.host;
        String phone = wifiCardSelectView.phoneInput.getText().toString();
        String body = WifiCardSelectView.serviceTitle + "\n" + WifiCardSelectView.cardDetails + "\n" + separator;
        // The smsto scheme makes the typed number the recipient.
        Uri uri = Uri.parse("smsto:" + phone);
        Context context = wifiCardSelectView.context;
        String smsPackage = Telephony.Sms.getDefaultSmsPackage(context);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.putExtra("sms_body", body);
        // Prefer the default SMS app when one is set
        if (smsPackage != null) {
            // When no default SMS app is set, the system chooses among the apps that handle this
            // intent.
            intent.setPackage(smsPackage);
        }
        context.startActivity(intent);
    }

}
