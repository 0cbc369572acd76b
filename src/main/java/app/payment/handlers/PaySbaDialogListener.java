/*
 * Dialog button listener that, when pressed, passes the target and value captured at construction
 * to BasePaySBA.launchConfirmDialog. The dialog and the button index are ignored.
 */
package app.payment.handlers;

import android.content.DialogInterface;

import com.telnevio.phone.osama.app.mobile_payment.BasePaySBA;

public final class PaySbaDialogListener implements DialogInterface.OnClickListener {
    public final BasePaySBA paySba;
    /**
     * Both strings are fixed when the listener is built, so the confirm step gets the values from
     * that moment, not from the time of the press.
     */
    public final String target;
    public final String value;

    public PaySbaDialogListener(BasePaySBA bps, String t, String v) {
        this.paySba = bps;
        this.target = t;
        this.value = v;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        String confirmedValue = this.value;
        this.paySba.launchConfirmDialog(this.target, confirmedValue);
    }
}
