/*
 * Shares the card text as plain text to the Telegram app only, through a chooser with no title.
 * The text is the service title, card details and separator, one per line.
 */
package app.wifi.ui;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.wifi_service.WifiCardSelectView;

public final class TelegramShareListener
        implements View.OnClickListener {
    public final WifiCardSelectView host;

    public TelegramShareListener(WifiCardSelectView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // Restricting the package limits the chooser to Telegram's own share targets.
        intent.setPackage("org.telegram.messenger");
        intent.putExtra("android.intent.extra.TEXT", WifiCardSelectView.serviceTitle + "\n" + WifiCardSelectView.cardDetails + "\n" + WifiCardSelectView.separator);
        host.context.startActivity(Intent.createChooser(intent, null));
    }

}
