/*
 * Closes the clicked dialog and re-enables the remittance screen's submit button, so the user can
 * submit again once the dialog is gone.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.RemmittanceSendActivity;

/**
 * Dialog click-listener to enable submit button.
 */
public final class EnableButtonListener implements DialogInterface.OnClickListener {

    public final RemmittanceSendActivity activity;

    public EnableButtonListener(RemmittanceSendActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        dialog.dismiss();
        activity.submitButton.setEnabled(true);
    }
}
