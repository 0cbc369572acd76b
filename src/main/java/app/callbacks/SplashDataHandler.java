/*
 * Handles the splash-screen JSON reply after dismissing the progress dialog. On ResCode 1 or 9 it
 * reads eleven fixed text keys from ResObject into config and saves the Tables catalogue. It then
 * saves app info, states and governorates through AppGlobals.networkClient, each save only when
 * the one before it returned true. Other codes show ResMsg as a failure alert. Any JSON or save
 * exception shows a generic failure alert.
 */
package app.callbacks;

import android.util.Log;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.SplashActivity;
import com.telnevio.phone.osama.app.VollyReq.getJsonResult;

import org.json.JSONObject;

import utils.AppUtils;

public final class SplashDataHandler implements getJsonResult {

    public final SplashActivity activity;

      @Override
      public final void getObjValue(JSONObject message) {
             AppGlobals.dismissDialog();
             try {
                    String msg = message.getString("ResMsg");
                    int status = message.getInt("ResCode");
                    if(status==1 || status==9){
                           // getJSONObject throws when ResObject is missing, which leads to the
                           // catch below.
                           JSONObject data = message.getJSONObject("ResObject");
                           String[] keys=new String[]{"About","Conditions","ContactInfo","CustomerServiceNumbers",
                                          "ProviderNumber", "whatsapp","Telegram","facebook", "snapchat", "instegram", "youTube" };

                           String[] config=new String[keys.length];
                           for(int i=0;i<keys.length;i++){
                                  // config keeps the order of keys; a missing key throws here,
                                  // before anything is saved.
                                  config[i]=data.getString(keys[i]);
                           }
                           // The catalogue: operators, services, offers, lists, prices, currencies, networks, channels.
                           AppGlobals.networkClient.saveTables(data.optJSONObject("Tables"));
                           // States are saved only after app info succeeds, and governorates only
                           // after states succeed; both arrive as strings and are parsed into
                           // records.
                           if(AppGlobals.networkClient.saveAppInfo(config)){
                                  if(AppGlobals.networkClient.saveStates(SplashActivity.parseRecordTable(data.getString("States"))))
                                         AppGlobals.networkClient.saveGovernorates(SplashActivity.parseRecordTable(data.getString("Governories")));
                           }

                    }
                    else {
                           AppUtils.showAlert(msg, activity.hostActivity.getResources().getString(R.string.act_fail), activity.hostActivity);
                    }
             }
             catch (Exception e) {
                    // String.valueOf keeps the log call working when the exception has no message.
                    Log.v("SplashExp", String.valueOf(e.getMessage()), e);
                    String fail = activity.hostActivity.getResources().getString(R.string.act_fail);
                    AppUtils.showAlert(fail, fail, activity.hostActivity);
             }
      }

    public SplashDataHandler(SplashActivity activity) {
        this.activity = activity;
    }
}
