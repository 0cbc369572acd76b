/*
 * A click listener that dismisses the dialog given at construction, whichever view was clicked.
 */
package app.wifi.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements android.view.View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

}
