/*
 * Handles the reply to a send-notification request. The progress dialog is dismissed first, and
 * the reply is split on the parser resource string. Success or HOLD shows a fixed confirmation
 * toast and clears the note and user id fields. Other replies show "(code): message" when three
 * fields exist, or the raw text otherwise. Resources and toasts go through BaseActivity.instance,
 * so that instance must be set before a reply arrives.
 */
package app.ui;

import android.widget.Toast;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.OtherServices.SendNotificationActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import app.callbacks.AppGlobals;

public final class SendNotificationResponseHandler implements getReqResult {

    public final SendNotificationActivity activity;

    public SendNotificationResponseHandler(SendNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(String result) {
        AppGlobals.dismissDialog();
        String[] arr = result.split(BaseActivity.instance.getResources().getString(R.string.smstext_parser));
        String succ = BaseActivity.instance.getResources().getString(R.string.act_status_success);
        String status = arr[0].toUpperCase();
        // HOLD is treated exactly like success here, including clearing the form.
        if (status.equals(succ) || status.equals("HOLD")) {
            Toast.makeText(BaseActivity.instance,
                    "تم ارسال الإشعار بنجاح",
                    Toast.LENGTH_LONG).show();
            SendNotificationActivity a = activity;
            a.noteText.setText("");
            a.userIdText.setText("");
        } else if (arr.length >= 3) {
            Toast.makeText(BaseActivity.instance,
                    "(" + arr[1] + "): " + arr[2],
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(BaseActivity.instance, result, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request errors are ignored and give the user no feedback.
     */
    @Override
    public void getErrorValue(String error) {
    }
}
