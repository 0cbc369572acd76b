/*
 * Dialog button listener that closes the dialog and sends the remittance again through the
 * screen's sendRemittance.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RemmittanceSendActivity;

import utils.AppUtils;

public final class RemmittanceSendRetryListener implements DialogInterface.OnClickListener {

    public final RemmittanceSendActivity activity;

    public RemmittanceSendRetryListener(RemmittanceSendActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        final RemmittanceSendActivity host = activity;
        dialog.dismiss();
        // Any exception from the send becomes a failure alert: the fail_proc text and the
        // exception message on separate lines, titled with act_fail.
        try {
            host.sendRemittance();
        } catch (final Exception e) {
            AppUtils.showAlert(host.context.getResources().getString(
                    R.string.fail_proc) + '\n' + e.getMessage(),
                    host.context.getResources().
                            getString(R.string.act_fail), host.context);
        }
    }
}
