/*
 * Runs one of three user-management actions once a confirmation dialog returns true, picking it by
 * the actionType given at construction. Types 1 and 2 build a header of prefix, timestamp, command
 * name and device id, and a body of the selected user plus the text field, then send both with
 * DoOperation. Type 1 reports through UserStatusResultHandler and type 2 through
 * UserOperationResultHandler. Type 3 hands off to mgr_UsersActivity.updateBalance; a false result
 * or any other type does nothing.
 */
package app.callbacks;

import android.content.Context;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mgr_UsersActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import dialogs.ConfirmCallback;
import utils.AppUtils;

public final class ClientActionCallback implements ConfirmCallback {
    public final String text;
    public final mgr_UsersActivity activity;
    public final int actionType;

      @Override
      public final void onResult(boolean confirmed) {
             if(confirmed){
                    // The progress dialog is tied to the host activity that mgr_UsersActivity
                    // holds.
                    final Context curCtx = activity.hostActivity;
                    String parser = "";
                    String requestStr = "";
                    String nrqtUser = "";
                    switch (actionType) {
                           case 1: {//change client status
                                  try {
                                         AppGlobals.showProgressDialog(curCtx);
                                         parser = activity.hostActivity.getResources().getString(R.string.smstext_parser);
                                         // The current time in milliseconds makes each header
                                         // string differ from the last one.
                                         String reqString = AppUtils.requestPrefix + parser + System.currentTimeMillis()
                                                        + parser + "ChgClientStatus" + parser + Crypto.getDeviceId(activity.hostActivity);
                                         // The body joins the selected user and text with the
                                         // separator, for example user u1 and text 1 give u1,
                                         // separator, 1.
                                         nrqtUser=activity.selectedUser + parser + text;
                                         DoOperation op = new DoOperation(reqString, nrqtUser, activity.hostActivity);
                                         op.DoOper(new UserStatusResultHandler(activity));
                                  } catch (Exception e) {
                                         // If the resource lookup, the device id or the send
                                         // throws, the exception message appears as a warning
                                         // alert.
                                         e.printStackTrace();
                                         AppUtils.showAlert(e.getMessage(), activity.hostActivity.getResources().getString(R.string.act_warning), activity);
                                  }
                                  break;
                           }
                           case 2: {//change password
                                  try {
                                         AppGlobals.showProgressDialog(curCtx);
                                         parser = activity.hostActivity.getResources().getString(R.string.smstext_parser);
                                         requestStr = AppUtils.requestPrefix + parser + System.currentTimeMillis()
                                                        + parser + "ChgClienPass" + parser + Crypto.getDeviceId(activity.hostActivity);
                                         // Same body layout as the status change; only the command
                                         // name and the result handler differ.
                                         nrqtUser=activity.selectedUser + parser + text;
                                         DoOperation op = new DoOperation(requestStr, nrqtUser, activity.hostActivity);
                                         op.DoOper(new UserOperationResultHandler(activity));
                                  } catch (Exception e) {
                                         e.printStackTrace();
                                         AppUtils.showAlert(e.getMessage(), activity.hostActivity.getResources().getString(R.string.act_warning), activity);
                                  }

                                  break;
                           }
                           case 3: {//update balance
                                  // updateBalance is static and receives the activity; text is not
                                  // passed on for this action.
                                  mgr_UsersActivity.updateBalance(activity);
                                  break;
                           }
                    }
             }
      }

    public ClientActionCallback(mgr_UsersActivity activity, int actionType2, String text2) {
        this.activity = activity;
        this.actionType = actionType2;
        this.text = text2;

    }
}
