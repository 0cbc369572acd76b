package handlers;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.additional_service.Buy_Sale_CurrencyActivity;

/**
 * Reply to the currency buy/sell request (Exchange): OK#newBalance#opNo#valueInRial. The new
 * balance is shown on every open screen and the operation is confirmed; ERROR#code#message is
 * shown as a warning (TradePayResponseHandler.showReply).
 */
public final class ExchangeResponseHandler implements getReqResult {
    public final Buy_Sale_CurrencyActivity activity;

    public ExchangeResponseHandler(Buy_Sale_CurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getErrorValue(String str) {
        AppGlobals.dismissDialog();
    }

    @Override
    public final void getValue(String str) {
        final Buy_Sale_CurrencyActivity a = activity;
        TradePayResponseHandler.showReply(a, str, true, () -> {
            a.amountInput.setText("");
            a.noteInput.setText("");
        });
    }
}
