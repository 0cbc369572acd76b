/*
 * Copies the spinner's picked entry, as text, into the dialog's accountType each time the
 * selection changes.
 */
package s7;

import android.view.View;
import android.widget.AdapterView;

import com.telnevio.phone.osama.app.AccountsService.moreInfoDialog;

/**
 * Group spinner of moreInfoDialog: the picked group name becomes the group of the new account.
 */
public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final moreInfoDialog dialog;

    public SpinnerItemSelectedListener(moreInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A null entry leaves the previous accountType in place.
        Object item = parent.getItemAtPosition(position);
        if (item != null) {
            dialog.accountType = item.toString();
        }
    }

    /**
     * Clearing the selection keeps the group picked last.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
