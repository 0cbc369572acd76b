/*
 * Opens the WhatsApp send web address for the typed phone number, with the card text as the
 * message. The system routes the VIEW intent to whichever app handles that address.
 */
package app.wifi.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telnevio.phone.osama.app.wifi_service.WifiCardSelectView;

public final class WhatsAppShareListener
        implements View.OnClickListener {
    public final WifiCardSelectView wifiHost;

    public WhatsAppShareListener(WifiCardSelectView wifiHost) {
        this.wifiHost = wifiHost;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW");
        WifiCardSelectView wifiCardSelectView = this.wifiHost;
        // The phone number and the text are placed into the query string exactly as they are, with
        // newlines between the title, details and separator.
        intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + wifiCardSelectView.phoneInput.getText().toString() + "&text=" + WifiCardSelectView.serviceTitle + "\n" + WifiCardSelectView.cardDetails + "\n" + WifiCardSelectView.separator));
        wifiCardSelectView.context.startActivity(intent);
    }

}
