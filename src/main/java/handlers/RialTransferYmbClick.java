package handlers;

import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.BaseRialTransfer;

/**
 * The Yemen Mobile number radio of the rial transfer panel: selects option "13" and shows the
 * minimum transfer amount as the hint.
 */
public final class RialTransferYmbClick implements View.OnClickListener {
    public final BaseRialTransfer transfer;

    public RialTransferYmbClick(BaseRialTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public final void onClick(View v) {
        BaseRialTransfer act = transfer;
        act.selectedOption = "13";
        // "100" when the setting is absent.
        act.amountInput.setHint(act.helper.getSetting("MinmumRialMobBalTranAmount", "100"));
    }
}
