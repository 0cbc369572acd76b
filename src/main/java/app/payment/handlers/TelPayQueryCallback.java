/*
 * Fills the BaseTelPay query screen from a query reply split on the smstext_parser separator. A
 * first field other than OK or HOLD shows a failure and disables the controls. Otherwise a tenth
 * field updates the global balance and the activity's balance view. The detail texts, labels and
 * amount hint are then filled by one branch for operator "025" and another for all other
 * operators. Both branches store field 6 as amountValue, which TelPayConfirmListener and
 * TelPayCollectListener use as the minimum, and then the controls are enabled and the amount field
 * focused.
 */
package app.payment.handlers;

import android.content.Context;
import android.view.View;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BaseTelPay;
import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;

import app.callbacks.AppGlobals;
import utils.AppUtils;

public final class TelPayQueryCallback implements getReqResult {
	public final BaseTelPay telPay;
	
	public TelPayQueryCallback(BaseTelPay b) {
		this.telPay = b;
	}
	
	@Override
	public final void getErrorValue(String result) {
	}
	
	@Override
	public final void getValue(String result) {
		AppGlobals.dismissDialog();
		
		String smstext = telPay.context.getResources().getString(R.string.smstext_parser);
		String pstpid = telPay.context.getResources().getString(R.string.act_serv_pstpid);
		String prepid = telPay.context.getResources().getString(R.string.act_serv_prepid);
		
		// All three detail texts are turned red before parsing, on both the success and the
		// failure path.
		telPay.detailTextOne.setTextColor(telPay.getResources().getColor(R.color.text_red));
		telPay.detailTextTwo.setTextColor(telPay.getResources().getColor(R.color.text_red));
		telPay.detailTextThree.setTextColor(telPay.getResources().getColor(R.color.text_red));
		
		// String.split reads the separator as a regular expression and drops trailing empty
		// fields, so dom.length counts only up to the last non-empty field.
		String[] dom = result.split(smstext);
		
		// Example: ["ERR","17","No line"] shows "(17): No line", and a reply with no separator is
		// shown whole.
		if (!dom[0].toUpperCase().equals("OK") && !dom[0].toUpperCase().equals("HOLD")) {
			if (dom.length >= 3) {
				Context ctx = telPay.context;
				String msg = "(" + dom[1] + "): " + dom[2];
				aavax.xml.stream.DialogUtils.showMessage(telPay.context, R.string.act_fail, msg, ctx);
			} else {
				Context ctx = telPay.context;
				aavax.xml.stream.DialogUtils.showMessage(ctx, R.string.act_fail, result, ctx);
			}
			telPay.setControlsEnabled(false);
		} else {
			// The balance is field 9, so the reply needs at least ten fields; shorter replies
			// leave AppUtils.balance unchanged.
			if (dom.length > 9) {
				AppUtils.balance = dom[9];
				telPay.getClass();
				// Requires sharedHelper to be a TelPayHandler, or a ClassCastException is
				// thrown.
				MainPaymentActivity host = ((MainPaymentActivity.TelPayHandler) BaseTelPay.sharedHelper).activity;
				MainPaymentActivity.refreshBalance(host);
			}
			
			if (telPay.operatorCode.equals("025")) {
				// The "600" default here only feeds the amount hint; the click listeners read the
				// same key with default "10".
				String minAmt = AppGlobals.networkClient.getSetting("MinmumADSLCollectAmount", "600");
				// dom[1] is read without a length check. When the reply has five or more fields it
				// is replaced by field 3 just below.
				telPay.detailTextOne.setText(dom[1]);
				
				// With more than four fields, fields 3, 1 and 4 go to the three detail texts, the
				// second row and phoneText are shown, and the title becomes act_expire_date.
				if (dom.length > 4) {
					if (dom.length > 3) {
						telPay.detailTextOne.setText(dom[3]);
					}
					
					if (dom.length > 1) {
						telPay.detailTextTwo.setText(dom[1]);
						telPay.detailTextTwo.setVisibility(View.VISIBLE);
						telPay.phoneText.setVisibility(View.VISIBLE);
					}
					
					if (dom.length > 4) {
						telPay.detailTextThree.setText(dom[4]);
						telPay.titleText.setText(telPay.context.getResources().getString(R.string.act_expire_date));
					}
				} else {
					// With four or fewer fields, field 2 of "1" shows pstpid and "2" shows prepid;
					// any other value leaves detailTextThree unchanged. dom[2] needs at least
					// three fields.
					telPay.detailTextTwo.setVisibility(View.INVISIBLE);
					telPay.phoneText.setVisibility(View.INVISIBLE);
					aavax.xml.stream.DialogUtils.setTextRes(telPay.context, R.string.lyt_query_title2, telPay.balanceText);
					aavax.xml.stream.DialogUtils.setTextRes(telPay.context, R.string.act_mobile_type, telPay.titleText);
					
					if (dom[2].equals("1")) {
						telPay.detailTextThree.setText(pstpid);
					} else if (dom[2].equals("2")) {
						telPay.detailTextThree.setText(prepid);
					}
				}
				
				double amountValue;
				// Field 6 is the fixed amount: blank gives 0.0, so the click listeners fall back
				// to the setting minimum, and "1,200" gives 1200.0. Replies under seven fields
				// also give 0.0.
				if (dom.length <= 6 || dom[6].trim().equals("")) {
					amountValue = 0.0;
				} else {
					amountValue = Double.parseDouble(dom[6].replace(",", ""));
				}
				telPay.amountValue = amountValue;
				
				// A positive fixed amount puts field 6 into the hint as written, commas included.
				// Otherwise the hint shows the setting minimum.
				if (amountValue > 0.0) {
					String hint = telPay.context.getResources().getString(R.string.lyt_mobile_amount_title).replace("XXXX", dom[6]);
					telPay.amountInput.setHint(hint);
				} else {
					String hint = telPay.context.getResources().getString(R.string.lyt_mobile_amount_title).replace("XXXX", minAmt);
					telPay.amountInput.setHint(hint);
				}
				
				if (dom.length > 7) {
					String note = dom[7];
				}
			} else {
				// Here too the "600" default feeds only the hint.
				String minAmt = AppGlobals.networkClient.getSetting("MinmumLLCollectAmount", "600");
				// For other operators field 2 is the first detail and field 1 the third, with the
				// second row hidden.
				if (dom.length > 2) {
					telPay.detailTextOne.setText(dom[2]);
				}
				telPay.detailTextTwo.setVisibility(View.INVISIBLE);
				telPay.phoneText.setVisibility(View.INVISIBLE);
				aavax.xml.stream.DialogUtils.setTextRes(telPay.context, R.string.act_query_title3, telPay.titleText);
				
				if (dom.length > 1) {
					telPay.detailTextThree.setText(dom[1]);
				}
				
				double amountValue;
				if (dom.length <= 6 || dom[6].trim().equals("")) {
					amountValue = 0.0;
				} else {
					amountValue = Double.parseDouble(dom[6].replace(",", ""));
				}
				telPay.amountValue = amountValue;
				
				if (amountValue > 0.0) {
					String hint = telPay.context.getResources().getString(R.string.lyt_mobile_amount_title).replace("XXXX", dom[6]);
					telPay.amountInput.setHint(hint);
				} else {
					String hint = telPay.context.getResources().getString(R.string.lyt_mobile_amount_title).replace("XXXX", minAmt);
					telPay.amountInput.setHint(hint);
				}
				
				if (dom.length > 7) {
					String note = dom[7];
				}
			}
			
			// Controls are enabled and focus moves to the amount field after either operator
			// branch.
			telPay.setControlsEnabled(true);
			telPay.amountInput.requestFocus();
		}
	}
}
