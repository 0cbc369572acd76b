/*
 * Validates the amount on a Yemen4G screen and, if it passes, builds three request strings and
 * opens the payment dialog in mode 1. The checks run in order. An amount of "", "0" or "00" shows
 * the minimum-amount alert. validateInput can stop the click without a message of its own. An
 * amount below minAmount shows the same alert. The payment string, the price-check string and the
 * confirm string are built only after all the checks pass.
 */
package app.payment.handlers;

import android.view.View;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.Yemen4G;
import com.telnevio.phone.osama.app.web.Crypto;
import androidx.fragment.app.TextUtil;
import text.StringBuilderUtil;
import utils.AppUtils;
import aavax.xml.stream.DialogUtils;

/**
 * Validates the Yemen4G amount and opens the payment dialog.
 */
public final class Yemen4GPayClickListener implements View.OnClickListener {

    public final Yemen4G yemen;
    public final String code;

    public Yemen4GPayClickListener(final Yemen4G yemen, final String code) {
        this.yemen = yemen;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        Yemen4G m = this.yemen;
        // These are the same three TextUtil.textEquals checks as in the check listener, but here they show
        // act_collect_alert with XXXX replaced by minAmount.
        if (TextUtil.textEquals(m.amountInput, "")
                || TextUtil.textEquals(m.amountInput, "0")
                || TextUtil.textEquals(m.amountInput, "00")) {
            String msg = m.context.getResources().getString(R.string.act_collect_alert).replace("XXXX", m.minAmount);
            DialogUtils.showMessage(m.context, R.string.act_warning, msg, m.context);
            return;
        }
        if (!Yemen4G.validateInput(m)) return;

        // Commas are removed from minAmount before it is parsed, and an empty minAmount means a
        // minimum of 0. For example, "1,000" becomes 1000.0, so 999 is rejected and 1000 passes.
        double balance = 0.0;
        if (!m.minAmount.equals("")) {
            balance = Double.parseDouble(m.minAmount.replace(",", ""));
        }
        if (Double.parseDouble(m.amountInput.getText().toString()) < balance) {
            String msg = m.context.getResources().getString(R.string.act_collect_alert).replace("XXXX", m.minAmount);
            DialogUtils.showMessage(m.context, R.string.act_warning, msg, m.context);
            return;
        }

        // The status starts at "0" and becomes "1" when payDefaultCheck is ticked. It is the last
        // field of the confirm string.
        String status = "0";

        StringBuilder dataBuilder = new StringBuilder();
        // The payment string is serviceCode, #, subscriberNumber, #, then what TextUtil.appendText adds with
        // "#0##", then paymentNote.
        dataBuilder.append(Yemen4G.offerCode);
        dataBuilder.append("#");
        dataBuilder.append(Yemen4G.phoneNumber);
        dataBuilder.append("#");
        TextUtil.appendText(m.amountInput, dataBuilder, "#0##");
        // The payment string ends with the screen's queryState.
        String paymentString = dataBuilder.append(m.queryState).toString();

        StringBuilder innerBuilder = new StringBuilder();
        StringBuilderUtil.appendAll(innerBuilder,
                AppUtils.requestPrefix, "#", "#CheckPaymentPrice#");
        // The price-check string is built from the request prefix, "#", "#CheckPaymentPrice#" and
        // the device id, in that order.
        String checkString = innerBuilder.append(Crypto.getDeviceId(m.context)).toString();

        // The confirm string is the offer code, "##", what appendText adds from the amount with
        // "#", then the status and a closing "#".
        StringBuilder confirmBuilder = new StringBuilder();
        confirmBuilder.append(Yemen4G.offerCode);
        confirmBuilder.append("##");
        TextUtil.appendText(m.amountInput, confirmBuilder, "#");
        if (m.payDefaultCheck.isChecked()) {
            status = "1";
        }

        String confirmString = confirmBuilder.append(status).append("#").toString();
        // The dialog receives the price-check, confirm and payment strings in that order, followed
        // by the code given at construction.
        m.showPaymentDialog(1, checkString, confirmString, paymentString, code);
    }
}
