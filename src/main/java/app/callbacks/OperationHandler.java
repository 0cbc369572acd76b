/*
 * Handler that loads the operations list of OperationAppActivity whenever it receives any message,
 * unless no page key is set or loading has already finished.
 */
package app.callbacks;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Message;

import com.telnevio.phone.osama.app.OperationAppActivity;

import utils.AppUtils;

public final class OperationHandler extends Handler {
    public final OperationAppActivity activity;
    public OperationHandler(OperationAppActivity activity) {
        this.activity = activity;
    }

    @TargetApi(16)
    @Override
    public final void handleMessage(Message msg) {

        final OperationAppActivity a = this.activity;
        // These guards let a message arrive before setup, or after loading, without starting
        // another load.
        if (a.pageKey.equals("") || a.loadFinished) {
            return;
        }
        // A blank user id is replaced by AppUtils.userName before loading.
        a.userId = a.userId.trim().equals("") ? AppUtils.userName : a.userId;
        a.loadOperations();
    }


}
