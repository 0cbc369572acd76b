package handlers;

import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

import com.telnevio.phone.osama.app.additional_service.Buy_Sale_CurrencyActivity;

/**
 * Currency spinner of the buy/sell screen: stores the picked currency and names it in the amount hint.
 */
public final class CurrencySpinnerListener implements ValueCallback {
    public final Buy_Sale_CurrencyActivity activity;

    public CurrencySpinnerListener(Buy_Sale_CurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        TaggedText item = (TaggedText) value;
        activity.currencySpinner.setTag(item.tag);
        activity.selectedCurrencyId = item.tag;
        // The amount hint names the picked currency (index 1 of its price row).
        String[] rates = activity.rateService.getCurrencyPrices(item.tag);
        if (rates.length > 1) {
            activity.amountInput.setHint("المبلغ بالعملة " + rates[1]);
        }
    }
}
