package app.payment.handlers;

import android.view.View;

import aavax.xml.stream.DialogUtils;
import utils.AppUtils;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

/**
 * Checks the entered amount against the balance and the minimum before opening the payment dialog.
 */
public final class PayButtonClickListener implements View.OnClickListener {
    public final String amount;
    public final BasePayment payment;
    public final String type;

    @Override
    public final void onClick(View pressedButton) {
        String amountText;
            String offerCode = BasePayment.offerCode;
            String amountType = type;

            // offerCode selects the source. amountInput serves "5" with type "1" and also "36",
            // priceInput serves "72" and "81", and payment.amount serves everything else.
            if (((offerCode.equals("5")) && (amountType.equals("1")))) {
                amountText = payment.amountInput.getText().toString();
            } else if (offerCode.equals("72")) {
                amountText = payment.priceInput.getText().toString();
                // sellRate, and SmsSender.unitAmount when an amount is entered, are set before the
                // checks, so they change even when the payment is refused.
                payment.sellRate = payment.prefs.getSetting("SabaFoneSellPrice", "12");
                if (!amountText.isEmpty()) {
                    SmsSender.unitAmount = Double.parseDouble(payment.priceInput.getText().toString());
                }
            } else if (offerCode.equals("81")) {
                amountText = payment.priceInput.getText().toString();
                payment.sellRate = payment.prefs.getSetting("MTNSellPriceOpenUnits", "1.195");
                if (!amountText.isEmpty()) {
                    SmsSender.unitAmount = Double.parseDouble(payment.priceInput.getText().toString());
                }
            } else if (offerCode.equals("36")) {
                amountText = payment.amountInput.getText().toString();
            } else {
                amountText = payment.amount;
            }

            if (amountText.isEmpty() || amountText.equals("")) {
                DialogUtils.showMessage(payment.context, R.string.act_warning, payment.context.getResources().getString(R.string.act_wrong_amount), payment.context);
                payment.payButton.setEnabled(true);
            } else {
                double paidAmount = Double.parseDouble(amountText);
                if (offerCode.equals("72")) {
                    // "72" converts units to money. For example, 10 units at the default rate
                    // "12" is 120. "81" is scaled by its rate only in the balance check below.
                    paidAmount *= Double.parseDouble(payment.sellRate);
                }

                // balance is held formatted, and commas are stripped, so "1,500" parses as 1500.
                // Code "81" is charged at its sell rate, so it is scaled here too.
                double oldBal = Double.parseDouble(AppUtils.balance.replace(",", ""));
                double newBal = oldBal - (paidAmount * (offerCode.equals("81") ? Double.parseDouble(payment.sellRate) : 1.0));

                // A result below zero is refused, while a balance of exactly zero is allowed.
                if (newBal < 0.0D) {
                    payment.confirmButton.setEnabled(true);
                    DialogUtils.showMessage(payment.context, R.string.act_fail, payment.context.getResources().getString(R.string.act_wrong_balance), payment.context);

                    payment.confirmButton.setEnabled(true);
                } else if (paidAmount < Double.parseDouble(this.amount)) {
                    payment.confirmButton.setEnabled(true);
                    if (offerCode.equals("72")) {
                        DialogUtils.showMessage(payment.context, R.string.act_warning, payment.context.getResources().getString(R.string.act_transfer_unit_alert).replace("XXXX", this.amount), payment.context);
                    } else {
                        DialogUtils.showMessage(payment.context, R.string.act_warning, payment.context.getResources().getString(R.string.act_collect_alert).replace("XXXX", this.amount), payment.context);
                    }

                    payment.payButton.setEnabled(true);
                } else {
                    // confirmButton is disabled only on the passing path, while the dialog opens.
                    // The refusal paths re-enable it.
                    payment.confirmButton.setEnabled(false);
                    payment.startYMDialog(2, "", "", offerCode, amountType);
                }
            }
    }

    public PayButtonClickListener(BasePayment basePayment, String str, String amountType) {
        this.payment = basePayment;
        this.amount = str;
        this.type = amountType;
    }
}
