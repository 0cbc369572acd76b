/*
 * Queries a user again after a transfer. BalanceResultHandler starts it on its own thread. It
 * waits briefly, then posts the real work to the given Handler. That work builds a "QueryUser"
 * tag, sends the text of userIdInput through DoOperation and routes the reply to
 * TransferBalanceHandler.
 */
package app.callbacks;

import android.os.Handler;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mgr_TransferActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

public final class PostQueryUserTask implements Runnable{
    public final mgr_TransferActivity activity;
    public final Handler handler;
    public PostQueryUserTask(mgr_TransferActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    @Override
    public final void run() {
        try {
            // An interrupt only prints its stack trace, and the query is still posted.
            Thread.sleep(1);
        } catch (InterruptedException e) {

            e.printStackTrace();
        }
        // Reading the input field and showing alerts touch views, so this work goes through the
        // handler instead of running on the worker thread.
        Runnable postRunnable = new Runnable() {
            @Override
            public void run() {
                String delim = activity.activityRef.getResources().getString(R.string.smstext_parser);
                StringBuilder strTag = new StringBuilder();
                androidx.fragment.app.TextUtil.appendParts(strTag, AppUtils.requestPrefix, delim, delim, "QueryUser");
                // The device id is appended as the last tag field, after the parts that
                // appendParts writes.
                strTag.append(delim).append(Crypto.getDeviceId(activity.activityRef));
                String newUserID = activity.userIdInput.getText().toString();
                try {
                    new DoOperation(strTag.toString(), newUserID, activity.activityRef).DoOper(new TransferBalanceHandler(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showAlert(e.getMessage(), activity.activityRef.getResources().getString(R.string.act_warning), activity);
                }
            }
        };
        handler.post(postRunnable);
    }
}
