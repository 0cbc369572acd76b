package callbacks;

import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

import com.telnevio.phone.osama.app.Reports.PickerActivity;

/**
 * Status spinner of the report filter: the picked status id becomes the spinner tag.
 */
public final class StatusSpinnerListener implements ValueCallback {
    public final PickerActivity activity;

    public StatusSpinnerListener(PickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        TaggedText item = (TaggedText) value;
        activity.mTransStatusSpinner.setTag(item.tag);
    }
}
