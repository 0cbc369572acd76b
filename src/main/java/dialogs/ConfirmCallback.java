package dialogs;

/**
 * Receives the answer of a two-button dialog: true for the positive button, false for the other.
 */
public interface ConfirmCallback {

    void onResult(boolean confirmed);
}
