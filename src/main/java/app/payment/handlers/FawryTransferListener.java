/*
 * Click handler that checks a transfer amount before the confirm step. It disables smsButton, and
 * once validateInput passes it picks the values to check: for phone numbers starting with "71" the
 * amount is totalAmount and the unit count is the typed text, otherwise the amount is the typed
 * text and the unit count is "0". Values at or above minimumAmount open confirm dialog mode 2 and
 * return with the button still disabled. Lower values show an alert naming the minimum, and blank
 * or unparseable input shows act_wrong_amount.
 */
package app.payment.handlers;

import android.content.Context;
import android.view.View;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseFawry;

import utils.AppUtils;

public final class FawryTransferListener implements View.OnClickListener {
	public final BaseFawry fawry;
	
	public FawryTransferListener(BaseFawry ref) {
		this.fawry = ref;
	}
	
	@Override
	public final void onClick(View v) {
		BaseFawry self = this.fawry;
		self.smsButton.setEnabled(false);
		self.getClass();
		try {
			String inputText = self.amountInput.getText().toString();
			if (self.validateInput()) {
				boolean isUnitService = self.phoneNumber.startsWith("71");
				
				String amount;
				String unitCount;
				
				if (isUnitService) {
					amount = self.totalAmount;
					unitCount = self.amountInput.getText().toString();
				} else {
					amount = self.amountInput.getText().toString();
					unitCount = "0";
				}
				
				// Whitespace-only text counts as blank, so "  " shows the wrong-amount alert
				// before any parsing.
				if (inputText.isEmpty() || inputText.trim().equals("")) {
					Context ctx = self.context;
					AppUtils.showAlert(ctx.getResources().getString(R.string.act_wrong_amount),
						self.context.getResources().getString(R.string.act_warning), ctx);
				} else {
					double balanceLimit = Double.parseDouble(self.minimumAmount);
					double amountVal = isUnitService ? Double.parseDouble(amount) : Double.parseDouble(inputText);
					double unitVal = Double.parseDouble(unitCount);
					
					// Example: with minimumAmount "100", a number not starting with "71" and input
					// "150", 150 is not below 100, so the confirm opens. With a "71" number,
					// totalAmount "500" and input "20", the unit count 20 is below 100, so the
					// unit alert is shown.
					if (!(amountVal < balanceLimit) && (!(unitVal < balanceLimit) || !isUnitService)) {
						self.showConfirmDialog(2, "", "");
						return;
					}
					
					self.smsButton.setEnabled(true);
					Context ctx = self.context;
					String msg;
					if (isUnitService) {
						msg = ctx.getResources().getString(R.string.act_transfer_unit_alert);
					} else {
						msg = ctx.getResources().getString(R.string.act_transfer_alert);
					}
					// The "XXXX" placeholder in either message is replaced by the minimumAmount
					// text as stored.
					String finalMsg = msg.replace("XXXX", self.minimumAmount);
					AppUtils.showAlert(finalMsg, self.context.getResources().getString(R.string.act_warning), ctx);
				}
				// A parse error ends the click with a wrong-amount message.
				self.smsButton.setEnabled(true);
			}
		} catch (Exception ex) {
			self.smsButton.setEnabled(true);
			Context ctx = self.context;
			AppUtils.showAlert(ctx.getResources().getString(R.string.act_wrong_amount),
				ctx.getResources().getString(R.string.act_warning), ctx);
		}
	}
}
