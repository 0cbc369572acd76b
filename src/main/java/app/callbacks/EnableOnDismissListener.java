/*
 * Dialog button handler that closes the dialog and enables the remittance receiver's submit button
 * again, so another submission can be made.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.RemmittanceRecieverActivity;

@SuppressWarnings("ALL")
public final class EnableOnDismissListener implements DialogInterface.OnClickListener {
    public final RemmittanceRecieverActivity activity;

    public EnableOnDismissListener(RemmittanceRecieverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.btnSubmit.setEnabled(true);
    }
}
