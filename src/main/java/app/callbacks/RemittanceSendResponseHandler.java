package app.callbacks;

import com.telnevio.phone.osama.app.RemmittanceRecieverActivity;

@SuppressWarnings("ALL")
public final class RemittanceSendResponseHandler implements ValueCallback {
    public final RemmittanceRecieverActivity activity;
    public RemittanceSendResponseHandler(RemmittanceRecieverActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void accept(Object obj) {
        TaggedText item = (TaggedText) obj;
        activity.spnRemmitNetwork.setTag(item.tag);
    }
}
