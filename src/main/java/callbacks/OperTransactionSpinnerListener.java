package callbacks;

import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

import com.telnevio.phone.osama.app.Reports.PickerOperActivity;

/**
 * Transaction type spinner of the operations filter: the picked type id becomes the spinner tag.
 */
public final class OperTransactionSpinnerListener implements ValueCallback {
    public final PickerOperActivity activity;

    public OperTransactionSpinnerListener(PickerOperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        TaggedText item = (TaggedText) value;
        activity.transactionSpinner.setTag(item.tag);
    }
}
