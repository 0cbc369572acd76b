package callbacks;

/**
 * Receives the answer of a report filter screen (PickerActivity.reportService,
 * PickerOperActivity.operListener).
 */
public interface PickerResultCallback {
    /** ok is false when nothing is to be searched; the six texts are the filter fields in the caller's order. */
    void onResult(boolean ok, String a, String b, String c, String d, String e, String f);

    /** The filter screen was closed, clearing the filter. */
    void onCancel();
}
