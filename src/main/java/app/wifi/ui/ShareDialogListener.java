/*
 * Opens the share sheet from the payment success dialog's share button. It builds a StyledDialog
 * from the share layout, stores it on the activity, and attaches one listener per option, each
 * built with the activity.
 */
package app.wifi.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.wifi_service.WifiCardSelectView;

import dialogs.StyledDialog;

// Shows the bottom share dialog with WhatsApp, SMS and Telegram options.
public final class ShareDialogListener implements View.OnClickListener {

    public final WifiCardSelectView activity;

    public ShareDialogListener(WifiCardSelectView a) {
        this.activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.getClass();
        // theme_dialog (R.style.Theme_dialog) is passed as constructor style.
        StyledDialog dialog = new StyledDialog(activity.context, R.layout.share_bottom_dialog, R.style.Theme_dialog);
        // Stored before the lookups because the later lookups and show go through activity.dialog;
        // each click replaces the previous reference.
        activity.dialog = dialog;

        LinearLayout whatsapp_btn = (LinearLayout) dialog.findViewById(R.id.whatsapp);
        LinearLayout sms_btn = (LinearLayout) activity.dialog.findViewById(R.id.sms);
        LinearLayout telegram_btn = (LinearLayout) activity.dialog.findViewById(R.id.telegram);

        whatsapp_btn.setOnClickListener(new WhatsAppShareListener(activity));
        sms_btn.setOnClickListener(new SmsShareListener(activity));
        telegram_btn.setOnClickListener(new TelegramShareListener(activity));

        activity.dialog.show();
    }
}
