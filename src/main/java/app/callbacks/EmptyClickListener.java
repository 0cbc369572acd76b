/*
 * Dialog button listener that does nothing, leaving closing to the dialog's default behaviour.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        //DO NOTHING , Empty Click
    }
}
