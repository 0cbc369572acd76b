package callbacks;

/**
 * Receives the answer of PickerDateActivity (PickerDateActivity.dateListener).
 */
public interface PickerDateCallback {
    /** The picked date text ("" when cleared) and the pickerMode the caller set. */
    void onDateSelected(String date, int pickerMode);

    /** The picker was closed without a date. */
    void onCancel();
}
