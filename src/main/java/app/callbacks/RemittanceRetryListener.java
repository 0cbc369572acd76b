/*
 * Dialog button listener for RemmittanceRecieverActivity that closes the dialog and calls
 * checkRemittance again, turning any exception into a failure alert.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RemmittanceRecieverActivity;

import utils.AppUtils;

public final class RemittanceRetryListener implements DialogInterface.OnClickListener {
    public final RemmittanceRecieverActivity activity;

    public RemittanceRetryListener(RemmittanceRecieverActivity activity) {
        this .activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final RemmittanceRecieverActivity a = this .activity;
        // The dialog is dismissed before the retry, so a failing check shows its alert without
        // this dialog still open.
        dialog.dismiss();
        try {
            a.checkRemittance();
        } catch (Exception e) {
            RemmittanceRecieverActivity rALocal = a.thisActivity;
            AppUtils.showAlert(a.thisActivity.getResources().getString(R.string.fail_proc) + "\n" + e.getMessage(), a.thisActivity.getResources().getString(R.string.act_fail), rALocal);
        }
    }

}
