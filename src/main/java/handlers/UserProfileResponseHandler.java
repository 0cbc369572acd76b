/*
 * Turns a profile lookup reply into screen updates: a well-formed OK reply fills the beneficiary
 * name and phone, and any other reply is shown as a warning alert.
 */
package handlers;

import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.additional_service.PurchasesPayActivity;

import utils.AppUtils;

/**
 * Reply to GetUserProfile for "this user" as the beneficiary of a merchant payment:
 * OK#userId#name#phone#commercialName. The name and phone fill the beneficiary fields.
 */
public final class UserProfileResponseHandler implements getReqResult {
    public final PurchasesPayActivity activity;
    /**
     * Separator the reply is cut on; String.split reads it as a regular expression.
     */
    public final String splitChar;

    public UserProfileResponseHandler(PurchasesPayActivity activity, String splitChar) {
        this.activity = activity;
        this.splitChar = splitChar;
    }

    @Override
    public final void getErrorValue(String str) {
        AppGlobals.dismissDialog();
    }

    @Override
    public final void getValue(String str) {
        AppGlobals.dismissDialog();
        PurchasesPayActivity a = activity;
        String[] split = str.split(splitChar);
        // Needs at least four parts, so an OK reply missing the phone is treated as a failure.
        if (!split[0].toUpperCase().equals("OK") || split.length < 4) {
            // "ERROR#12#Not found" gives "(12): Not found"; with fewer than three parts the raw
            // reply is shown.
            String message = split.length >= 3 ? "(" + split[1] + "): " + split[2] : str;
            AppUtils.showAlert(message, a.getResources().getString(R.string.act_warning), a);
            return;
        }
        // split[1], the user id, is not used.
        a.beneficiaryNameInput.setText(split[2]);
        a.beneficiaryNumInput.setText(split[3]);
    }
}
