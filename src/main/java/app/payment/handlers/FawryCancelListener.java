/*
 * Dialog button handler that re-enables the Fawry screen's controls through enableControls(true),
 * whichever button was pressed.
 */
package app.payment.handlers;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.mobile_payment.BaseFawry;

/**
 * Fawry: resets the screen when the dialog is cancelled.
 */
public final class FawryCancelListener implements DialogInterface.OnClickListener {
    private final BaseFawry fawry;

    public FawryCancelListener(BaseFawry fawry) {
        this.fawry = fawry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String tag = BaseFawry.tag;
        fawry.enableControls(true);
    }
}
