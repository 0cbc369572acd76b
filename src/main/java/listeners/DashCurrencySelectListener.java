package listeners;

import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

import com.telnevio.phone.osama.app.AccountsService.DashBoardActivity;

/**
 * Currency spinner of the ledger dashboard: shows the totals of the picked currency.
 */
public final class DashCurrencySelectListener implements ValueCallback {
    public final DashBoardActivity activity;

    public DashCurrencySelectListener(DashBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        TaggedText item = (TaggedText) value;
        activity.currencySpinner.setTag(item.tag);
        activity.currencyId = item.tag;
        activity.loadBalances();
    }
}
