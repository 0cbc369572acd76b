/*
 * Takes the server's reply to the commission check, parses it into a CheckRemmitResult with the
 * Gson instance it was given, and asks the user to confirm the commission. The user's answer goes
 * to ConfirmCommissionListener. An error reply only re-enables submit.
 */
package com.telnevio.phone.osama.app;

import com.telnevio.phone.osama.app.VollyReq.CheckRemmitResult;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import com.google.gson.Gson;

import dialogs.DialogHelper;

public final class CommissionCallback implements getReqResult {
    public final RemmittanceRecieverActivity activity;
    public final Gson checkSerializer;

    @Override
    public void getValue(String result) {
        CheckRemmitResult rs = checkSerializer.fromJson(result, CheckRemmitResult.class);
        double comAmmount = rs.getCommission_Amount();

        // Currency codes 3 and 2 each get their own label, and any other code, 1 included, gets
        // the third label.
        String comMoney = rs.getCommission_Currency() == 3 ? "  دولار" : rs.getCommission_Currency() == 2 ? "  ريال سعودي" : "   ريال يمني";

        // DialogHelper.callback is one static slot, so it is assigned just before showConfirm. The
        // activity's reset confirmation writes the same slot.
        DialogHelper.callback = new ConfirmCommissionListener(this, rs);
        DialogHelper.showConfirm(activity.thisActivity, ("عمولة الحوالة:   " + String.valueOf(comAmmount) + comMoney), "احتساب  العمولة", activity.thisActivity.getResources().getString(R.string.act_ok), "");
    }

    public CommissionCallback(RemmittanceRecieverActivity activity, Gson checkSerializer) {
        this.activity = activity;
        this.checkSerializer = checkSerializer;
    }

    @Override
    public final void getErrorValue(String result) {

        // An error reply leaves the form untouched and re-enables submit, so it can be tapped
        // again.
        activity.btnSubmit.setEnabled(true);
    }
}
