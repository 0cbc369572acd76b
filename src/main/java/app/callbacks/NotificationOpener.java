/*
 * A Handler that opens NotificationActivityAction in a new task when the notification read is
 * non-empty, and otherwise shows a toast. It builds the shared static list only when no list
 * exists yet. NotificationOpenerThread triggers it, and it uses BaseActivity.instance as its
 * context.
 */
package app.callbacks;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.NotificationActivityAction;

import java.util.ArrayList;

import utils.AppUtils;

public final class NotificationOpener extends Handler {
      @Override
      @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
      public final void handleMessage(android.os.Message msg) {
             String res= AppGlobals.networkClient.readNotifications();
             if(!res.equals(""))
             {
                    // An existing list is kept as it is, so rows already loaded, for example by
                    // NotificationLoader, are reused rather than read again.
                    if(NotificationActivityAction.notificationList==null)
                    {
                           NotificationActivityAction.notificationList = new ArrayList<String[]>();
                           String[][] notif=AppUtils.parseRecords(res) ;
                           for(int i=0;i<notif.length;i++)
                                  NotificationActivityAction.notificationList.add(notif[i]);
                    }
             Intent intent = new Intent(BaseActivity.instance,	NotificationActivityAction.class);
             // FLAG_ACTIVITY_NEW_TASK lets startActivity work from whatever context
             // BaseActivity.instance holds.
             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             BaseActivity.instance.startActivity(intent);
             }else
                    Toast.makeText(BaseActivity.instance, "لا توجد اي اشعارات جديدة", Toast.LENGTH_LONG).show();
      }

}
