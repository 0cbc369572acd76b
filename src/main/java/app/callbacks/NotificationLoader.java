/*
 * A Handler that, on any message, rebuilds the static notification list on
 * NotificationActivityAction from AppGlobals.networkClient and starts NotificationActionThread to
 * present it. A null or empty read shows a toast instead. NotificationLoaderThread sends the
 * triggering message.
 */
package app.callbacks;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telnevio.phone.osama.app.NotificationActivityAction;

import java.util.ArrayList;

import utils.AppUtils;

public final class NotificationLoader extends Handler {
    public final NotificationActivityAction action;

      @Override
      @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
      public final void handleMessage(Message msg) {
             // The list is replaced on every message, so earlier entries are gone even when the
             // read returns nothing.
             NotificationActivityAction.notificationList = new ArrayList<String[]>();

             String res=AppGlobals.networkClient.readNotifications();
             if(res!=null && !res.equals(""))
             {

                    // Each parsed record becomes one String[] row of the list.
                    String[][] notif=AppUtils.parseRecords(res) ;
                    for(int i=0;i<notif.length;i++)
                           NotificationActivityAction.notificationList.add(notif[i]);
                    new NotificationActionThread(action).start();
             }else
                    Toast.makeText(action.context, "لا توجد اي اشعارات جديدة", Toast.LENGTH_LONG).show();
      }

    public NotificationLoader(NotificationActivityAction action_) {
        action = action_;
    }
}
