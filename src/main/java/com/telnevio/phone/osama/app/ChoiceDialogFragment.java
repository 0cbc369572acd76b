package com.telnevio.phone.osama.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.callbacks.ShowFragmentRunnable;

/**
 * Action sheet with the option titles of the "other_button_titles" argument and a cancel button
 * ("cancel_button_title"). It is shown by committing it (AddFragmentRunnable); the chosen index
 * goes to the listener and to selectedIndex.
 */
public class ChoiceDialogFragment extends DialogFragment {

    /** Index of the last option chosen, -1 for none. */
    public static int selectedIndex = -1;

    public OptionListener listener;
    // True while the sheet is not showing.
    public boolean dismissed = true;

    public interface OptionListener {
        void onOptionSelected(int index);

        void onDismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String[] titles = args.getStringArray("other_button_titles");
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setItems(titles == null ? new String[0] : titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        selectedIndex = which;
                        if (listener != null)
                            listener.onOptionSelected(which);
                    }
                })
                .setNegativeButton(args.getString("cancel_button_title", ""), null)
                .create();
        dialog.setCanceledOnTouchOutside(args.getBoolean("cancelable_ontouchoutside", true));
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Removed through the back stack entry that AddFragmentRunnable added.
        if (dismissed)
            return;
        dismissed = true;
        if (isAdded())
            new Handler().post(new ShowFragmentRunnable(this));
        if (listener != null)
            listener.onDismiss();
    }
}
