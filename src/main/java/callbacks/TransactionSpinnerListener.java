package callbacks;

import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

import com.telnevio.phone.osama.app.Reports.PickerActivity;

/**
 * Transaction type spinner of the report filter: the picked type id becomes the spinner tag.
 */
public final class TransactionSpinnerListener implements ValueCallback {
    public final PickerActivity activity;

    public TransactionSpinnerListener(PickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        TaggedText item = (TaggedText) value;
        activity.mTransDetailSpinner.setTag(item.tag);
    }
}
