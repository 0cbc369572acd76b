/*
 * Handles the reply to a balance query and, as a confirm-dialog callback, sends a device-reset
 * request. getValue splits the reply on the separator string from resources. On OK or HOLD it
 * stores field 2 as the current balance and field 8 as the lent balance, in the AppUtils statics
 * and in App.prefs, then refreshes MainActivity's static balance labels. onResult acts only when
 * the user confirms: it opens the progress dialog, sends the request, and leaves the reply to
 * OperationResultHandler.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.web.Crypto;

import dialogs.ConfirmCallback;
import utils.AppUtils;

public final class BalanceUpdater implements getReqResult, ConfirmCallback {
    public final MainActivity activity;

      @Override
      public void getErrorValue(String message) {
      }

      @Override
      public void getValue(String message) {
             try{
                    // The separator comes from string resources, so requests and replies share one
                    // value; String.split treats it as a regular expression.
                    String parser=MainActivity.instance.getResources().getString(R.string.smstext_parser);
                    String[] result=message.split(parser);
                    // The status test is case-insensitive through toUpperCase. For example, fields
                    // OK, -, 1500, …, 200 at index 8 give a balance of 1500 and a lent balance of
                    // 200. An OK reply with fewer than nine fields throws at result[8] and ends in
                    // the catch below, after the balance has already been saved.
                    if(result[0].toUpperCase().equals("OK") || result[0].toUpperCase().equals("HOLD")){
                           String currBalance=AppUtils.balance =result[2];
                           App.prefs.putString("USERBALANC", currBalance);

                           AppUtils.lentBalance =result[8];
                           App.prefs.putString("LentBal", AppUtils.lentBalance);


                           // The labels are static and stay null until MainActivity has built
                           // them; the values are already in prefs, so skipping this only skips
                           // the on-screen refresh.
                           if(MainActivity.navBalanceText!=null && MainActivity.availBalanceText!=null && MainActivity.navLentBalanceText!=null){
                                  MainActivity.availBalanceText.setText(MainActivity.instance.getResources().getString(R.string.act_your_bal) + "\n" +
                                                  AppUtils.balance + " "
                                                  + MainActivity.instance.getResources().getString(R.string.act_rial));

                                  MainActivity.navLentBalanceText.setText("الرصيد الاَجل: " + AppUtils.lentBalance + " " + MainActivity.instance.getResources().getString(R.string.act_rial));
                                  MainActivity.lentBalanceText.setText("عليكم رصيداَجل:\n" + AppUtils.lentBalance + " " + MainActivity.instance.getResources().getString(R.string.act_rial));


                                  MainActivity.navBalanceText.setText(MainActivity.instance.getResources().getString(R.string.act_your_bal) + " " +
                                                  AppUtils.balance + " "
                                                  + MainActivity.instance.getResources().getString(R.string.act_rial));

                           }
                    }else if(result[0].toUpperCase().equals("ERROR")){
                           // On ERROR, field 2 carries the text shown in the alert; any other
                           // status is ignored.
                           AppUtils.showAlert(result[2], MainActivity.instance.getResources().getString(R.string.act_error),activity);
                    }
             }catch (Exception e){
                    e.printStackTrace();
                    // Any parse or view exception, including a short reply, becomes a warning
                    // alert with the exception message.
                    AppUtils.showAlert(e.getMessage(), MainActivity.instance.getResources().getString(R.string.act_warning), activity);
             }
      }

      @Override
      public void onResult(boolean confirmed) {

             if(confirmed){
                    // OperationResultHandler dismisses this dialog when the reply arrives; the
                    // catch below dismisses it if building or sending the request throws.
                    AppGlobals.showProgressDialog(MainActivity.instance);

                    String parser=MainActivity.instance.getResources().getString(R.string.smstext_parser);
                    try{

                           // Ask the server to reset the client's registered device
                           String requestStr=AppUtils.requestPrefix+parser
                                          +System.currentTimeMillis()+parser+"RstClientDev"
                                          +parser+ Crypto.getDeviceId(MainActivity.instance);
                           // The request goes to AppUtils.serverUrl with MainActivity.instance as
                           // context.
                           DoOperation op=new DoOperation(requestStr,AppUtils.serverUrl,MainActivity.instance);

                           getReqResult curValue = new OperationResultHandler(activity);
                           op.DoOper(curValue);

                    }
                    catch (Exception e) {
                           e.printStackTrace();
                           AppUtils.showAlert(e.getMessage(), MainActivity.instance.getResources().getString(R.string.act_warning),activity);
                           AppGlobals.dismissDialog();
                    }
             }
      }

      public BalanceUpdater(MainActivity activity) {
             this.activity = activity;
      }
}
