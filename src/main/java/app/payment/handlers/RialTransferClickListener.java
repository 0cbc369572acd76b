/*
 * Click handler that selects option "12" on a rial transfer screen. It also sets the amount hint
 * to the configured minimum transfer amount, falling back to "1000" when no setting exists.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseRialTransfer;

public final class RialTransferClickListener implements View.OnClickListener {
    public final BaseRialTransfer transfer;

    public RialTransferClickListener(BaseRialTransfer transfer) {
        this.transfer = transfer;
    }


    @Override
    final public void onClick(View v) {
        BaseRialTransfer act = transfer;
        act.selectedOption = "12";
        act.amountInput.setHint(act.helper.getSetting(
                "MinmumRialMobDealerBalTranAmount", "1000"));
    }
}
