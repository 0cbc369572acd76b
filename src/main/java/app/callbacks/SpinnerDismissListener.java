/*
 * Popup dismiss hook for an EditSpinner: it records the moment of dismissal on the
 * elapsed-realtime clock of SystemClock, then forwards the event to the spinner's own
 * dismissListener if one is set.
 */
package app.callbacks;

import android.os.SystemClock;
import android.widget.PopupWindow;

import com.telnevio.phone.osama.app.EditSpinner;

public final class SpinnerDismissListener implements PopupWindow.OnDismissListener {
    public final EditSpinner ownerSpinner;

    public SpinnerDismissListener(EditSpinner spinner) {
        this .ownerSpinner = spinner;
    }

    @Override
    public final void onDismiss() {
        ownerSpinner.lastDismissTime = SystemClock.elapsedRealtime();
        if ((ownerSpinner.dismissListener != null)) {
            ownerSpinner.dismissListener.onDismiss();
        }
    }

}
