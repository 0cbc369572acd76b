/*
 * Stores the tag of the selected TaggedText on networkSpinner. Any value that is not a TaggedText
 * fails at the cast.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.RemmittanceSendActivity;

@SuppressWarnings("ALL")
public final class RemittanceSendTagSetter implements ValueCallback {
    public final RemmittanceSendActivity activity;
    public RemittanceSendTagSetter(RemmittanceSendActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void accept(Object value) {
        TaggedText item = (TaggedText) value;
        activity.networkSpinner.setTag(item.tag);
    }
}
