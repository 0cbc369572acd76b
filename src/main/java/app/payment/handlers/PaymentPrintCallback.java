/*
 * Handles the reply to a print request. getValue dismisses the wait dialog. When the reply starts
 * with "OK#" in any letter case, it hands the rest of the reply to RepViewerActivity through that
 * class's static fields and starts the activity. Any other reply is shown as a failure with the
 * full reply text. getErrorValue does nothing.
 */
package app.payment.handlers;

import android.content.Context;
import android.content.Intent;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.BasePayment;

import app.callbacks.AppGlobals;

public final class PaymentPrintCallback implements getReqResult {
	public final BasePayment payment;
	
	public PaymentPrintCallback(BasePayment p) {
		this.payment = p;
	}
	
	@Override
	public final void getErrorValue(String result) {
	}
	
	@Override
	public final void getValue(String result) {
		AppGlobals.dismissDialog();
		// The first three characters are the status header, and "OK#" means the rest is report
		// text. Replies shorter than three characters are shown as a failure.
		String header = result.length() >= 3 ? result.substring(0, 3) : result;
		String reportData = result.length() >= 3 ? result.substring(3, result.length()) : "";
		
		// Example: "ok#Line1" gives header "OK#" after upper-casing and report text "Line1"; "ok"
		// gives header "ok", which fails the check.
		String headerUpper = header.toUpperCase();
		if (headerUpper.equals("OK#")) {
			Context ctx = payment.context;
			// Report text and title are set on static fields before the activity starts, rather
			// than being put in the Intent.
			RepViewerActivity.reportText = reportData;
			RepViewerActivity.reportTitle = ctx.getResources().getString(R.string.act_oper_print);
			Intent i = new Intent(payment.context, RepViewerActivity.class);
			payment.context.startActivity(i);
		} else {
			Context ctx = payment.context;
			aavax.xml.stream.DialogUtils.showMessage(ctx, R.string.act_fail, result, ctx);
		}
	}
}
