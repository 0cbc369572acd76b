/*
 * Confirms and sends a balance transfer from mgr_UsersActivity. onResult marks requestPending,
 * opens the progress dialog, and builds a header through TextUtil.appendParts with TransBal, the
 * separator and the device id. The body is the selected user, the amount and the note, and
 * QueryUserResponseHandler takes the reply. As a reply handler itself, getValue writes the user's
 * name and balance into userView. Every path through onResult, getValue and getErrorValue leaves
 * requestPending false except a send that is still in progress.
 */
package app.callbacks;

import android.util.Log;
import android.widget.TextView;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mgr_UsersActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import dialogs.ConfirmCallback;
import utils.AppUtils;

public final class TransferCallback implements getReqResult, ConfirmCallback {
    public final mgr_UsersActivity activity;

      @Override
      public void getErrorValue(String e) {
             activity.requestPending =false;
      }

      @Override
      public void getValue(String message) {
             activity.requestPending =false;
             String parser=activity.hostActivity.getResources().getString(R.string.smstext_parser);
             // For example, fields OK, x, name, 5000 set the name label to name and the balance
             // label to the lyt_balance text, 5000 and the rial text; field 3 is used only when
             // the reply has more than three fields.
             String[] result=message.split(parser);
             AppGlobals.dismissDialog();

             if(result[0].toUpperCase().equals("OK") || result[0].toUpperCase().equals("HOLD")) {
                    try {
                           ((TextView) activity.userView.findViewById(R.id.txt_user_Name)).setText(result[2]);
                           if(result.length>3)
                                  ((TextView) activity.userView.findViewById(R.id.txt_user_bal)).setText(
                                                 activity.hostActivity.getResources().getString(R.string.lyt_balance)+" "+result[3]+" "
                                                               +activity.hostActivity.getResources().getString(R.string.act_rial)
                                  );
                    }catch(Exception ex){
                           // A missing view or name field is only logged under transExp; no alert
                           // is shown.
                           Log.v("transExp",ex.getMessage());
                    }
             }else {
                    String resMsg = "";
                    // Failures use the same (code): message form as OperationResultHandler, or the
                    // raw reply when it has fewer than three fields.
                    if (result.length >= 3)
                           resMsg = "(" + result[1] + "): " + result[2];
                    else
                           resMsg = message;
                    AppUtils.showAlert(resMsg, activity.hostActivity.getResources().getString(R.string.act_fail), activity);
             }
      }

      @Override
      public void onResult(boolean confirmed) {
             if(confirmed){
                    // The flag is set before sending; the catch below and the cancel branch both
                    // reset it.
                    activity.requestPending =true;
                    AppGlobals.showProgressDialog(activity.hostActivity);
                    String parser=activity.hostActivity.getResources().getString(R.string.smstext_parser);
                    StringBuilder queryBuilder = new StringBuilder();
                    androidx.fragment.app.TextUtil.appendParts(queryBuilder, AppUtils.requestPrefix, parser, parser, "TransBal");
                    String query=queryBuilder.append(parser).append(Crypto.getDeviceId(activity.hostActivity)).toString();

                    // The body fields are joined with the same separator as the header, in the
                    // order user, amount, note.
                    String request_ = activity.selectedUser +parser+ activity.transferAmount +parser+ activity.transferNote;

                    getReqResult curResult = new QueryUserResponseHandler(activity);
                    try {
                           new DoOperation(query,request_,activity.hostActivity).DoOper(curResult);
                    }catch(Exception ex){
                           activity.requestPending =false;
                           AppGlobals.dismissDialog();
                           Log.v("trans",ex.getMessage());
                    }

             }else
                    activity.requestPending =false;
      }

    public TransferCallback(mgr_UsersActivity activity) {
        this.activity = activity;
    }
}
