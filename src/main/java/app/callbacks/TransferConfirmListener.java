/*
 * Runs the balance transfer after the user confirms. It locks the form, shows the shared progress
 * dialog and builds a "TransBal" request tag plus a data string of user id, amount and notes. It
 * then opens Payment_Dialog with the transfer details and installs a static callback for its
 * answer. Payment type 2 sends the request through DoOperation, and BalanceResultHandler closes
 * the dialog when the reply arrives. Payment type 1 sends an SMS instead and closes the dialog at
 * once. Declining at either step unlocks the form.
 */
package app.callbacks;

import android.content.Intent;

import app.payment.handlers.SmsSender;

import com.telnevio.phone.osama.app.Payment_Dialog;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mgr_TransferActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import dialogs.ConfirmCallback;
import text.StringBuilderUtil;
import utils.AppUtils;

@SuppressWarnings("ALL")
public final class TransferConfirmListener implements ConfirmCallback {
    public final mgr_TransferActivity activity ;
    public TransferConfirmListener(mgr_TransferActivity act) {
        activity = act;
    }
    @Override
    public final void onResult(boolean confirmed) {
        if (confirmed) {
            mgr_TransferActivity host = activity.activityRef;
            // Inputs stay disabled until a reply handler or a decline path calls setInputsEnabled
            // again.
            activity.setInputsEnabled(false, false);
            // ▶️ عند نجاح المصادقة ← نفذ العملية
            // تحضير البيانات
            AppGlobals.showProgressDialog(activity.activityRef);

            String delim = activity.activityRef.getResources().getString(R.string.smstext_parser);
            StringBuilder strTag = new StringBuilder();
            androidx.fragment.app.TextUtil.appendParts(strTag, AppUtils.requestPrefix, delim, delim, "TransBal");
            // The device id is the last tag field, matching the QueryUser tag that
            // PostQueryUserTask builds.
            strTag.append(delim).append(Crypto.getDeviceId(activity.activityRef));

            StringBuilder strRequestData = new StringBuilder();
            androidx.fragment.app.TextUtil.appendText(activity.userIdInput, strRequestData, delim);
            strRequestData.append(activity.amountInput.getText().toString()).append(delim).append(activity.notesInput.getText().toString());
            // request and details are fixed here, so edits made while Payment_Dialog is open do
            // not change the server request. The SMS path below reads the inputs again.
            final String request = strTag.toString();
            final String details = strRequestData.toString();
            Intent paymentIntent = new Intent(activity.activityRef, Payment_Dialog.class);
            paymentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            paymentIntent.putExtra("UserID", activity.userIdInput.getText().toString());
            // transferTarget holds whatever the last QueryUser reply put at index 7.
            paymentIntent.putExtra("PhoneNum", activity.transferTarget);
            paymentIntent.putExtra("Amount", activity.amountInput.getText().toString());
            paymentIntent.putExtra("CommName", activity.userNameLabel.getText().toString());
            paymentIntent.putExtra("Note", activity.notesInput.getText().toString());
            activity.activityRef.startActivity(paymentIntent);
            // The callback lives in a static field of Payment_Dialog, so a later transfer replaces
            // it. It is assigned after startActivity, which returns before the new screen starts.
            Payment_Dialog.resultCallback = new ConfirmCallback() {
                @Override
                public void onResult(boolean confirmed) {
                    if (confirmed) {
                        // 👉 المستخدم أكد الدفع
                        if (Payment_Dialog.paymentType == 2) {
                            try {
                                new DoOperation(request, details, activity.activityRef).DoOper(new BalanceResultHandler(activity));
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppUtils.showAlert(e.getMessage(), activity.activityRef.getResources().getString(R.string.act_warning), activity);
                            }
                        }
                        else if (Payment_Dialog.paymentType == 1) {
                            StringBuilder sb = new StringBuilder();
                            // The SMS body uses "#" as its separator instead of the delimiter
                            // resource, and ends with ImageUtils.currentTimestamp.
                            StringBuilderUtil.appendAll(sb, AppUtils.requestPrefix, "#", "#0#3#");
                            androidx.fragment.app.TextUtil.appendText(activity.userIdInput, sb, "#");
                            sb.append(activity.amountInput.getText().toString()).append("#").append(activity.notesInput.getText().toString()).append("#").append(ImageUtils.currentTimestamp());
                            String sendText = sb.toString();
                            SmsSender.send(activity.activityRef, sendText);
                            // no reply comes for a text: the progress closes and the form is usable again
                            AppGlobals.dismissDialog();
                            activity.setInputsEnabled(false, true);
                        }
                    } else {
                        String title = mgr_TransferActivity.titleText;
                        // Declining the payment closes the dialog opened above and unlocks the
                        // form.
                        AppGlobals.dismissDialog();
                        activity.setInputsEnabled(false, true);
                    }
                }
            };

        } else {
            String title = mgr_TransferActivity.titleText;
            // No progress dialog has been shown on this path, so only the inputs are reset.
            activity.setInputsEnabled(false, true);
        }
    }
}
