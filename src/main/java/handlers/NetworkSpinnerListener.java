package handlers;

import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

import com.telnevio.phone.osama.app.MangmentOper.FinancialOper;

/**
 * Remittance network spinner of FinancialOper: the picked network id becomes the spinner tag.
 */
public final class NetworkSpinnerListener implements ValueCallback {
    public final FinancialOper activity;

    public NetworkSpinnerListener(FinancialOper activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        TaggedText item = (TaggedText) value;
        activity.remittNetworkSpinner.setTag(item.tag);
    }
}
