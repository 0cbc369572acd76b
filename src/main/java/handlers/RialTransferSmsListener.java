/*
 * Click handler for the SMS button of a BaseRialTransfer. It checks, in order, the number type,
 * the phone number, a non-blank amount, enough balance and the minimum amount for the chosen type.
 * The first failing check shows an alert and re-enables the buttons. Passing all of them calls
 * sendTransfer(2, "", ""). An invalid phone number returns at once, with no alert from this
 * handler.
 */
package handlers;

import android.app.Activity;
import android.view.View;

import utils.AppUtils;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseRialTransfer;

/**
 * SMS button of the rial transfer panel: the same checks as the online transfer, then
 * sendTransfer(2), which sends the transfer by SMS.
 */
public final class RialTransferSmsListener implements View.OnClickListener {
    public final BaseRialTransfer transfer;

    public RialTransferSmsListener(BaseRialTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public final void onClick(View v) {
        String message;
        String title;
        AppUtils.hideKeyboard((Activity) transfer.context);
        // Disabled before any check. Each alert path re-enables it through setButtonsEnabled(true)
        // at the end.
        transfer.acceptButton.setEnabled(false);
        // A selectedOption of "0" gets the number-type warning before the phone number is even
        // checked.
        if (transfer.selectedOption.equals("0")) {
            message = transfer.context.getResources().getString(R.string.act_num_type_incorrect);
            title = transfer.context.getResources().getString(R.string.act_warning);
        } else if (transfer.isPhoneValid()) {
            String amount = transfer.amountInput.getText().toString();
            if (amount.trim().isEmpty()) {
                message = transfer.context.getResources().getString(R.string.act_wrong_amount);
                title = transfer.context.getResources().getString(R.string.act_warning);
            } else {
                // Option 13 reads MinmumRialMobBalTranAmount (default 100). Any other option reads
                // MinmumRialMobDealerBalTranAmount (default 1000).
                String minValue = transfer.selectedOption.equals("13")
                        ? transfer.helper.getSetting("MinmumRialMobBalTranAmount", "100")
                        : transfer.helper.getSetting("MinmumRialMobDealerBalTranAmount", "1000");
                // Non-numeric amount text, such as 12a, makes parseDouble throw out of onClick,
                // since no catch surrounds it.
                double oper = Double.parseDouble(amount);
                // Commas are removed from the balance first. Example: a balance of 1,200 with an
                // amount of 1500 gives 1200 - 1500 < 0 and the balance failure. An amount equal to
                // the balance passes.
                if (Double.parseDouble(AppUtils.balance.replace(",", "")) - oper < 0) {
                    message = transfer.context.getResources().getString(R.string.act_wrong_balance);
                    title = transfer.context.getResources().getString(R.string.act_fail);
                } else if (oper < Double.parseDouble(minValue)) {
                    message = transfer.context.getResources().getString(R.string.act_transfer_alert).replace("XXXX", minValue);
                    title = transfer.context.getResources().getString(R.string.act_warning);
                } else {
                    // Returns before the shared alert, so the accept button stays disabled while
                    // sendTransfer handles the rest.
                    transfer.sendTransfer(2, "", "");
                    return;
                }
            }
        } else {
            return;
        }
        AppUtils.showAlert(message, title, transfer.context);
        transfer.setButtonsEnabled(true);
    }
}
