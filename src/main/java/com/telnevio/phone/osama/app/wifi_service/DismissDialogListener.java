/*
 * Closes the dialog whose button was clicked, whichever button it was.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int buttonId) {
        dialog.dismiss();
    }
}
