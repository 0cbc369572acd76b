package dialogs;

import android.app.AlertDialog;
import android.content.Context;

import app.callbacks.AppGlobals;

/**
 * Shows the app's two-button dialogs. The answer goes to the static callback, which callers set
 * right before showing, so the latest assignment wins.
 */
public final class DialogHelper {

    public static ConfirmCallback callback;

    /** The dialog on screen, or null. */
    public static AlertDialog dialog;

    /**
     * Shows message under title; the positive button answers true, the negative one false. An empty
     * negative text leaves that button out.
     */
    public static void showConfirm(Context context, String message, String title, String positiveText,
                                   String negativeText) {
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (d, which) -> answer(true));
        if (negativeText != null && !negativeText.isEmpty())
            builder.setNegativeButton(negativeText, (d, which) -> answer(false));
        dialog = builder.show();
    }

    static void answer(boolean confirmed) {
        dialog = null;
        ConfirmCallback target = callback;
        if (target != null) target.onResult(confirmed);
    }

    /** Closes the dialog on screen, if any. */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    /** Closes this dialog and the global progress dialog. */
    public static void closeAll() {
        dismiss();
        AppGlobals.dismissDialog();
    }
}
