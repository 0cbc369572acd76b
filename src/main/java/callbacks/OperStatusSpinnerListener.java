package callbacks;

import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

import com.telnevio.phone.osama.app.Reports.PickerOperActivity;

/**
 * Status spinner of the operations filter: the picked status id becomes the spinner tag.
 */
public final class OperStatusSpinnerListener implements ValueCallback {
    public final PickerOperActivity activity;

    public OperStatusSpinnerListener(PickerOperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        TaggedText item = (TaggedText) value;
        activity.statusSpinner.setTag(item.tag);
    }
}
