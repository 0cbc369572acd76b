/*
 * Confirmation callback for a YMB offer. On yes it disables the buttons and copies YMDialog's real
 * amount into lastTypeCode. Unless the subscription option is checked, it rejects an offer price
 * above the wallet balance. It then stores the dialog amount in the static BaseOfferYMB.lastResult
 * and rejects an empty value or one above 15500. Next it branches on YMDialog.paymentType: "2"
 * checks the amount against the balance and adds or renews the offer online, "1" sends it by SMS
 * with offerId, and other values show a balance alert. On no it only re-enables the buttons.
 */
package app.payment.handlers;

import android.content.Context;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferYMB;
import com.telnevio.phone.osama.app.mobile_payment.YMDialog;

import app.callbacks.AppGlobals;
import dialogs.ConfirmCallback;
import aavax.xml.stream.DialogUtils;
import utils.AppUtils;

/**
 * Checks the entered amount and the balance, then sends the offer request online or by SMS.
 */
public final class YmbBalanceCallback implements ConfirmCallback {
    public final BaseOfferYMB ymbOffer;
    /**
     * Offer price as text; it is parsed with Double.parseDouble without stripping commas, so it
     * must hold none.
     */
    public final String balance;
    /**
     * Selects add, renew or no request in the online branch when the QueryVal setting is on.
     */
    public final int action;
    /**
     * Passed only to sendSmsRequest; the online branch does not use it.
     */
    public final String offerId;

    public YmbBalanceCallback(BaseOfferYMB instance, String newBalance, int newAction, String oldBalance, String targetOfferId) {
        this.ymbOffer = instance;
        this.balance = newBalance;
        this.action = newAction;
        this.offerId = targetOfferId;
    }

    @Override
    public final void onResult(boolean isConfirmed) {
        if (isConfirmed) {
            Context ctx = ymbOffer.context;
            ymbOffer.setButtonsEnabled(false);
            
            // lastTypeCode is set before any check, so it changes even when a later check rejects
            // the request.
            ymbOffer.lastTypeCode = YMDialog.realAmountText;
            if (ymbOffer.lastTypeCode == null || ymbOffer.lastTypeCode.equals("")) {
                ymbOffer.lastTypeCode = "0.0";
            }
            
            String alertMsg;
            Context alertCtx;
            String alertTitle;
            
            if (!YMDialog.subscriptionChecked) {
                // offer price against the wallet balance
                double offerPrice = Double.parseDouble(balance);
                double walletBalance = Double.parseDouble(AppUtils.balance.replace(",", ""));
                if (offerPrice > walletBalance) {
                    Context wrongCtx = ymbOffer.context;
                    String wrongMsg = wrongCtx.getResources().getString(R.string.act_wrong_balance);
                    DialogUtils.showMessage(ymbOffer.context, R.string.act_fail, 
                            wrongMsg, wrongCtx);
                    return;
                }
                
                // lastResult is static, so it keeps the last amount read from the dialog across
                // callbacks, and the later calls receive it.
                BaseOfferYMB.lastResult = YMDialog.amountText;
                // The order of the || tests keeps parseDouble from seeing null or empty text.
                // "16,000" parses as 16000, which is above 15500 and gets the over-limit message;
                // an empty value gets the missing-value message.
                if (BaseOfferYMB.lastResult == null || BaseOfferYMB.lastResult.equals("") || Double.parseDouble(
                        BaseOfferYMB.lastResult.replace(",", "")) > 15500.0) {
                    if (BaseOfferYMB.lastResult == null || BaseOfferYMB.lastResult.equals("")) {
                        alertMsg = "يرجى ادخال قيمة الباقة المحددة ";
                        alertCtx = ymbOffer.context;
                        alertTitle = alertCtx.getResources().getString(R.string.act_fail);
                    } else {
                        alertMsg = "لا يمكنك تسديد مبلغ اكبر من (15,500)";
                        alertCtx = ymbOffer.context;
                        alertTitle = alertCtx.getResources().getString(R.string.act_fail);
                    }
                    AppUtils.showAlert(alertMsg, alertTitle, alertCtx);
                    return;
                }
                
                String payType = YMDialog.paymentType;
                if (payType.equals("2")) {
                    // Here the amount must be strictly below the balance, so an amount of 5000
                    // with a balance of 5000 is rejected.
                    double priceValue = Double.parseDouble(BaseOfferYMB.lastResult.replace(",", ""));
                    double accountVal = Double.parseDouble(AppUtils.balance.replace(",", ""));
                    if (priceValue < accountVal) {
                        // The progress dialog is dismissed here only in the cases that send
                        // nothing; add and renew return with it still shown.
                        AppGlobals.showProgressDialog(ymbOffer.context);
                        // The QueryVal setting is also copied to AppUtils.queryEnabled before it
                        // is used.
                        boolean settingPref = App.prefs.getBoolean("QueryVal");
                        AppUtils.queryEnabled = settingPref;
                        if (settingPref) {
                            // Actions 1 and 3 add the offer; 2, 5 and 7 renew it; 4, 6 and any
                            // other value close the progress dialog and re-enable the buttons.
                            switch (action) {
                                case 1:
                                case 3:
                                    ymbOffer.addOffer(BaseOfferYMB.lastResult);
                                    return;
                                case 2:
                                    ymbOffer.renewOffer(BaseOfferYMB.lastResult);
                                    return;
                                case 4:
                                case 6:
                                    AppGlobals.dismissDialog();
                                    ymbOffer.setButtonsEnabled(true);
                                    return;
                                case 5:
                                    ymbOffer.renewOffer(BaseOfferYMB.lastResult);
                                    return;
                                case 7:
                                    ymbOffer.renewOffer(BaseOfferYMB.lastResult);
                                    return;
                                default:
                                    AppGlobals.dismissDialog();
                                    ymbOffer.setButtonsEnabled(true);
                            }
                        } else {
                            // With the setting off the action is ignored: description and amount
                            // show 0.0 and the offer is added.
                            ymbOffer.description.setText("0.0");
                            ymbOffer.amount.setText("0.0");
                            ymbOffer.addOffer(BaseOfferYMB.lastResult);
                        }
                    } else {
                        Context lowCtx = ymbOffer.context;
                        AppUtils.showAlert(lowCtx.getResources().getString(R.string.act_wrong_balance),
                                lowCtx.getResources().getString(R.string.act_fail), lowCtx);
                        ymbOffer.setButtonsEnabled(true);
                    }
                } else if (YMDialog.paymentType.equals("1")) {
                    // SMS requests skip the amount-against-balance check of the online branch.
                    ymbOffer.sendSmsRequest(BaseOfferYMB.lastResult, offerId);
                } else {
                    // Any payment type other than "1" or "2" ends here and shows the wrong-balance
                    // text.
                    Context errCtx = ymbOffer.context;
                    String errMsg = errCtx.getResources().getString(R.string.act_wrong_balance);
                    AppUtils.showAlert(errMsg, 
                            ymbOffer.context.getResources().getString(R.string.act_fail), errCtx);
                }
            } else {
                // subscription option checked: no check of the offer price
                BaseOfferYMB.lastResult = YMDialog.amountText;
                // Same amount check as above; only the offer-price check against the wallet was
                // skipped.
                if (BaseOfferYMB.lastResult == null || BaseOfferYMB.lastResult.equals("") || Double.parseDouble(
                        BaseOfferYMB.lastResult.replace(",", "")) > 15500.0) {
                    if (BaseOfferYMB.lastResult == null || BaseOfferYMB.lastResult.equals("")) {
                        alertMsg = "يرجى ادخال قيمة الباقة المحددة ";
                        alertCtx = ymbOffer.context;
                        alertTitle = alertCtx.getResources().getString(R.string.act_fail);
                    } else {
                        alertMsg = "لا يمكنك تسديد مبلغ اكبر من (15,500)";
                        alertCtx = ymbOffer.context;
                        alertTitle = alertCtx.getResources().getString(R.string.act_fail);
                    }
                    AppUtils.showAlert(alertMsg, alertTitle, alertCtx);
                    return;
                }
                
                String payType2 = YMDialog.paymentType;
                // The online branch still requires the amount to be below the balance, even with
                // the subscription option checked.
                if (payType2.equals("2")) {
                    double priceValue2 = Double.parseDouble(BaseOfferYMB.lastResult.replace(",", ""));
                    double accountVal2 = Double.parseDouble(AppUtils.balance.replace(",", ""));
                    if (priceValue2 < accountVal2) {
                        AppGlobals.showProgressDialog(ymbOffer.context);
                        boolean settingPref2 = App.prefs.getBoolean("QueryVal");
                        AppUtils.queryEnabled = settingPref2;
                        if (settingPref2) {
                            // Same action mapping as the unchecked branch: 1 and 3 add; 2, 5 and 7
                            // renew; any other value sends nothing.
                            switch (action) {
                                case 1:
                                case 3:
                                    ymbOffer.addOffer(BaseOfferYMB.lastResult);
                                    return;
                                case 2:
                                    ymbOffer.renewOffer(BaseOfferYMB.lastResult);
                                    return;
                                case 4:
                                case 6:
                                    AppGlobals.dismissDialog();
                                    ymbOffer.setButtonsEnabled(true);
                                    return;
                                case 5:
                                    ymbOffer.renewOffer(BaseOfferYMB.lastResult);
                                    return;
                                case 7:
                                    ymbOffer.renewOffer(BaseOfferYMB.lastResult);
                                    return;
                                default:
                                    AppGlobals.dismissDialog();
                                    ymbOffer.setButtonsEnabled(true);
                            }
                        } else {
                            // As above, with QueryVal off every action adds the offer after
                            // zeroing description and amount.
                            ymbOffer.description.setText("0.0");
                            ymbOffer.amount.setText("0.0");
                            ymbOffer.addOffer(BaseOfferYMB.lastResult);
                        }
                    } else {
                        Context lowCtx2 = ymbOffer.context;
                        AppUtils.showAlert(lowCtx2.getResources().getString(R.string.act_wrong_balance),
                                lowCtx2.getResources().getString(R.string.act_fail), lowCtx2);
                        ymbOffer.setButtonsEnabled(true);
                    }
                } else if (YMDialog.paymentType.equals("1")) {
                    // SMS path, with the same lastResult and offerId as the unchecked branch.
                    ymbOffer.sendSmsRequest(BaseOfferYMB.lastResult, offerId);
                } else {
                    Context errCtx2 = ymbOffer.context;
                    String errMsg2 = errCtx2.getResources().getString(R.string.act_wrong_balance);
                    AppUtils.showAlert(errMsg2, 
                            ymbOffer.context.getResources().getString(R.string.act_fail), errCtx2);
                }
            }
        } else {
            // Declining only re-enables the buttons; lastTypeCode and lastResult are left as they
            // were.
            ymbOffer.setButtonsEnabled(true);
        }
    }

}
