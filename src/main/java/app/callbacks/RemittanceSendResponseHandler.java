/*
 * Copies the tag of a chosen TaggedText onto spnRemmitNetwork. The cast throws ClassCastException
 * if the value is not a TaggedText.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.RemmittanceRecieverActivity;

@SuppressWarnings("ALL")
public final class RemittanceSendResponseHandler implements ValueCallback {
    public final RemmittanceRecieverActivity activity;
    public RemittanceSendResponseHandler(RemmittanceRecieverActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void accept(Object value) {
        TaggedText item = (TaggedText) value;
        activity.spnRemmitNetwork.setTag(item.tag);
    }
}
