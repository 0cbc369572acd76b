package events;

import android.view.View;
import android.widget.Toast;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.additional_service.Buy_Sale_CurrencyActivity;

/**
 * Click listener shared by screens; type picks the branch. Only type 5 is used: the query button of
 * Buy_Sale_CurrencyActivity, which prices the typed amount with the local rate of the picked
 * currency (our sell price when the customer buys, selectedCurrency "2"; our buy price when the
 * customer sells, "1") and keeps the rate for the Exchange request.
 */
public final class ClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 5:
            default:
                queryRate((Buy_Sale_CurrencyActivity) target);
                break;
        }
    }

    public static void queryRate(Buy_Sale_CurrencyActivity a) {
        double amount;
        try {
            amount = Double.parseDouble(a.amountInput.getText().toString().replace(",", "").trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            Toast.makeText(a, "المبلغ الذي ادخلتة غير صحيح ", Toast.LENGTH_LONG).show();
            a.amountInput.setFocusable(true);
            return;
        }
        // [CurrencyOID, CurrencyName, CurrencyCode, BuyPrice, SellPrice, Status]
        a.rates = a.rateService.getCurrencyPrices(a.selectedCurrencyId);
        boolean customerBuys = "2".equals(Buy_Sale_CurrencyActivity.selectedCurrency);
        try {
            a.rate = Double.parseDouble(a.rates[customerBuys ? 4 : 3]);
        } catch (RuntimeException e) {
            Toast.makeText(a, "لم يتم تحديد اسعار العملات", Toast.LENGTH_LONG).show();
            return;
        }
        double value = amount * a.rate;
        String rial = a.getResources().getString(R.string.act_rial);
        a.exchangePriceText.setText(String.valueOf(a.rate));
        a.exchangeQueryText.setText(amount + " " + a.rates[1] + " = " + value + " " + rial);
    }
}
