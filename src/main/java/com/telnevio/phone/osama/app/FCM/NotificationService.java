/*
 * Handles incoming Firebase Cloud Messaging messages. A message with a notification part opens the
 * dialog activity with its title and body. It also posts a system notification that opens
 * LogInActivity, with a big picture downloaded from the data key "picture" when one is given.
 * Every message is then recorded as a five-cell row in
 * NotificationActivityAction.notificationList. Data messages can also update AppUtils.balance and
 * MainActivity's balance labels, and type "10" restarts the login thread and calls syncSettings.
 * On success, syncSettings stores the returned about texts, states and governorates through
 * AppGlobals.networkClient, using splitToTable for the delimited strings.
 */
package com.telnevio.phone.osama.app.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.graphics.drawable.IconCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telnevio.phone.osama.app.App;
import com.telnevio.phone.osama.app.LogInActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.NotificationActivityAction;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.AppRequestTyped;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.VollyReq.SynchSettingModel;
import com.telnevio.phone.osama.app.VollyReq.getJsonResult;
import com.telnevio.phone.osama.app.web.Crypto;

import app.callbacks.AppGlobals;

import com.google.gson.Gson;

import utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;

import androidx.core.app.NotificationCompat;

public class NotificationService extends FirebaseMessagingService {

    /**
     * Parses a delimited table: rows split on "::" and cells on "!!". Example: "1!!A::2!!B!!C"
     * gives {{"1","A"},{"2","B","C"}}. Each row keeps its own split array, so rows may differ in
     * length, and the width taken from row 0 is not kept. String.split drops trailing empty
     * strings, so "1!!A::" yields one row. Empty input gives null, and null input throws inside
     * the try and also gives null.
     */
    public static String[][] splitToTable(String value) {
        try {
            if (value.equals("")) {
                return null;
            }

            String[] rows = value.split("::");
            // Input made only of separators, such as "::", splits into a zero-length array and
            // gives null here.
            if (rows.length <= 0) {
                return null;
            }
            String[][] holeTable = new String[rows.length][rows[0].split("!!").length];
            int i = 0;
            for (String rowC : rows) {
                String[] rowCell = rowC.split("!!");
                holeTable[i] = rowCell;
                i += 1;
            }
            return holeTable;
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a service context,
            // which has no task of its own.
            Intent i = new Intent(getApplicationContext(), dialog.class);
            i.putExtra("NotiTitle", title);
            i.putExtra("NotiMessage", message);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);

            String channelId = getString(R.string.notification_channel_id);

            RemoteMessage.Notification notification = remoteMessage.getNotification();
            Map<String, String> data = remoteMessage.getData();

            Bundle bundle = new Bundle();
            // The "picture" data value travels as an extra to LogInActivity and is read again
            // below for the big picture; a missing key gives null.
            bundle.putString("picture", data.getOrDefault("picture", null));
            Intent notificationIntent = new Intent(this, LogInActivity.class);
            notificationIntent.putExtras(bundle);
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                    this,
                    channelId);
            notificationBuilder.setContentTitle(notification.getTitle());
            notificationBuilder.setContentText(notification.getBody());
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setContentInfo("Hello");

            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            notificationBuilder.setLargeIcon(icon);

            notificationBuilder.setColor(Color.BLUE);
            notificationBuilder.setLights(Color.RED, 1000, 300);
            notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);

            // notificationCounter belongs to this service instance and starts at 0, so the badge
            // number counts the messages with a notification part that it has handled: the third
            // such message shows 3.
            notificationBuilder.setNumber(++notificationCounter);
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);

            try {
                // The image is fetched on the current thread before the notification is posted. A
                // malformed URL is also an IOException, so any failure is printed and the
                // notification is shown without the big-picture style.
                String picture = data.getOrDefault("picture", null);
                if (picture != null && !"".equals(picture)) {
                    URL url = new URL(picture);
                    Bitmap bigPicture;
                    try (InputStream in = url.openConnection().getInputStream()) {
                        bigPicture = BitmapFactory.decodeStream(in);
                    }
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.bigPicture(bigPicture);
                    bigPictureStyle.setSummaryText(notification.getBody());
                    notificationBuilder.setStyle(bigPictureStyle);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist from API 26. Creating one again with the same id on each
            // message keeps a single channel for that id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "FCM", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Firebase Cloud Messaging");
                channel.setShowBadge(true);
                channel.canShowBadge();
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
                notificationManager.createNotificationChannel(channel);
            }
            // The id is always 0, so each new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(0, notificationBuilder.build());

        }


        // Runs for every message, with or without a notification part, to record it and apply any
        // data commands.
        try {

            String sender = "مدير النظام";

            try {
                // getOrDefault with a null default sets sender to null when the key is absent; the
                // preset name is restored only if the lookup throws.
                sender = remoteMessage.getData().getOrDefault(("NotificationSender"), null);
            } catch (Exception e) {
                sender = "مدير النظام";
            }


            String[] notiArr;
            if (remoteMessage.getData().size() > 0) {
                // A payload without UserID throws NullPointerException here, and one without
                // NotificationType throws at the type check below; the outer catch logs it, and
                // nothing is added to notificationList. The name comparisons trim and upper-case
                // both sides, so " ab " matches "AB".
                if (remoteMessage.getData().getOrDefault(("UserID"), null).equals("UserID") && AppUtils.userName.trim().toUpperCase().equals(
                        (remoteMessage.getData().getOrDefault(("UserID"), null)).trim().toUpperCase())
                        && remoteMessage.getData().getOrDefault(("BALANCE"), null).toUpperCase().equals(("BALANCE"))) {

                    AppUtils.balance = remoteMessage.getData().getOrDefault(("Balance"), null);

                    if (App.sessionConfig != null) {
                        App.sessionConfig.onBalanceUpdated();
                    }
                }

                // Row layout: 0 is the current time formatted yyyyMMddHHmmss and passed to
                // convertDate, 1 is the sender, 2 the title, 3 the body and 4 the server's
                // NotificationDate.
                notiArr = new String[5];
                notiArr[0] = AppGlobals.accountHelper.convertDate(new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime()));
                notiArr[1] = sender;
                // A data-only message has no notification part, so its title and body are null.
                notiArr[2] = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : null;
                notiArr[3] = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null;
                notiArr[4] = remoteMessage.getData().getOrDefault(("NotificationDate"), null);

                // Type "0" does nothing more. Type "3" stores the Balance value when UserID names
                // the current user. Type "10" starts a login thread and resyncs settings. Any
                // other value is only recorded.
                if (!remoteMessage.getData().getOrDefault(("NotificationType"), null).equals("0")) {
                    if (remoteMessage.getData().getOrDefault(("NotificationType"), null).equals("3")) {
                        if (AppUtils.userName.trim().toUpperCase().equals((remoteMessage.getData().getOrDefault(("UserID"), null)).trim().toUpperCase())) {
                            AppUtils.balance = (remoteMessage.getData().getOrDefault(("Balance"), null));

                            if (App.sessionConfig != null) {
                                App.sessionConfig.onBalanceUpdated();
                            }

                        }

                    } else if (remoteMessage.getData().getOrDefault(("NotificationType"), null).equals("10")) {
                        AppGlobals.startLoginThread(null, false);
                        syncSettings();
                    }

                }


                // Labels are refreshed only while MainActivity's static text views exist, and they
                // show AppUtils.balance whether or not this message changed it.
                if (MainActivity.navBalanceText != null && MainActivity.availBalanceText != null) {
                    MainActivity.navBalanceText.setText((AppGlobals.appContext.getResources().getString(R.string.act_your_bal)) + " " + AppUtils.balance + " " + AppGlobals.appContext.getResources().getString(R.string.act_rial));
                    MainActivity.updateBalanceLabels();

                    MainActivity.availBalanceText.setText((AppGlobals.appContext.getResources().getString(R.string.act_your_bal)) + " " + AppUtils.balance + " " + AppGlobals.appContext.getResources().getString(R.string.act_rial));
                    MainActivity.navLentBalanceText.setText("الرصيد الاَجل: " + AppUtils.lentBalance + " " + AppGlobals.appContext.getResources().getString(R.string.act_rial));
                    MainActivity main = new MainActivity();
                    main.postBalanceUpdate();

                }
            } else {
                // Reached with an empty data map. If the notification part is also null, getTitle
                // throws and the outer catch drops the message. Cell 4 here is the local time in
                // dd/MM/yyyy HH:mm:ss, passed through convertDate.
                notiArr = new String[5];
                notiArr[0] = AppGlobals.accountHelper.convertDate(new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime()));
                notiArr[1] = sender;
                notiArr[2] = remoteMessage.getNotification().getTitle();
                notiArr[3] = remoteMessage.getNotification().getBody();
                notiArr[4] = AppGlobals.accountHelper.convertDate(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
            }


            // The list is static and created on first use; each recorded message appends exactly
            // one row, and nothing here removes rows.
            if (NotificationActivityAction.notificationList == null) {
                NotificationActivityAction.notificationList = new ArrayList<String[]>();
            }
            NotificationActivityAction.notificationList.add(notiArr);


        } catch (Exception ex) {
            Log.v("NotificationExp", ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * Wraps a bitmap as an IconCompat; a null bitmap gives null.
     */
    private IconCompat icNull(Bitmap bigPicture) {
        IconCompat icon = null;
        if (bigPicture != null) {
            icon = IconCompat.createWithBitmap(bigPicture);
        }
        return icon;
    }

    public int notificationCounter;

    {
        notificationCounter = 0;
    }

    /**
     * Called when the server has dropped pending messages; no resync or cleanup is done.
     */
    @Override
    public void onDeletedMessages() {
    }

    /**
     * Sends a settings request. AppRequestTyped carries AppId and a SynchSettingModel whose four
     * tokens are the encrypted package name, version string, the tag APPPROPERTIES and the
     * upper-cased device serial. Gson turns it into JSON for DoOperation's "SynchSett" call, and
     * the reply arrives later in getObjValue.
     */
    public void syncSettings() {
        try {

            Gson gson = new Gson();
            AppRequestTyped<SynchSettingModel> requ = new AppRequestTyped<>();
            requ.AppId = AppUtils.appId;
            SynchSettingModel setts = new SynchSettingModel();
            requ.RequestData = setts;
            requ.RequestData.setToken1(Crypto.encrypt("com.example.phone.app", ""));
            requ.RequestData.setToken2(Crypto.encrypt("3.4.110", ""));
            requ.RequestData.setToken3(Crypto.encrypt("APPPROPERTIES", ""));
            requ.RequestData.setToken4(Crypto.encrypt((Build.SERIAL).toUpperCase(), ""));


            String gsonObj = gson.toJson(requ);

            JSONObject requestJson = new JSONObject(gsonObj);
            DoOperation getDoWork = new DoOperation(AppGlobals.appContext, requestJson, "SynchSett");
            getDoWork.SenDataWithJsonRes(new getJsonResult() {
                @Override
                public void getObjValue(JSONObject jsonObject) {
                    NotificationService fragment = NotificationService.this;

                    // The shared progress dialog is closed before parsing, whatever the outcome.
                    AppGlobals.dismissDialog();
                    try {

                        String ResMsg = jsonObject.getString("ResMsg");//message
                        int ResCode = jsonObject.getInt("ResCode");//code
                        // Codes 1 and 9 both count as success; any other code shows ResMsg in an
                        // alert together with the act_fail string.
                        if (ResCode == 1 || ResCode == 9) {
                            JSONObject settingsJson = jsonObject.getJSONObject("ResObject");
                            // vals follows the order of props, so insertAbout receives the 11
                            // values in exactly this order; for example, vals[5] holds the
                            // whatsapp entry.
                            String[] vals = new String[11];
                            String[] props = new String[]{"About", "Conditions", "ContactInfo", "CustomerServiceNumbers",
                                    "ProviderNumber", "whatsapp", "Telegram", "facebook", "snapchat", "instegram", "youTube"};
                            for (int i = 0; i < 11; i++) {
                                // A missing key throws JSONException. The catch below
                                // logs it and nothing is stored.
                                vals[i] = settingsJson.getString(props[i]);
                            }

                            boolean inserted = false;
                            boolean govInserted = false;

                            // The steps run in order: about, then states, then governorates. Each
                            // step runs only if the previous insert returned true, and the toast
                            // appears only when all three succeed.
                            // The catalogue: operators, services, offers, lists, prices, currencies, networks, channels.
                            AppGlobals.networkClient.saveTables(settingsJson.optJSONObject("Tables"));
                            // saveTables runs first, whatever insertAbout returns; optJSONObject
                            // gives null when "Tables" is absent instead of throwing.
                            if (AppGlobals.networkClient.insertAbout(vals)) {

                                // splitToTable returns null for an empty States or Governories
                                // string, and that null is passed to the insert call as is.
                                boolean ConfigInd = AppGlobals.networkClient.insertStates(fragment.splitToTable(settingsJson.getString("States"))
                                );
                                if (ConfigInd) {
                                    govInserted = AppGlobals.networkClient.insertGovernorates(fragment.splitToTable(settingsJson.getString("Governories"))
                                    );
                                    if (govInserted) {
                                        inserted = true;
                                    }
                                }

                            }
                            if (inserted && govInserted) {
                                Toast.makeText(AppGlobals.appContext, "InsertAboutSuccessfully", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            AppUtils.showAlert(ResMsg, AppGlobals.appContext.getResources().getString(R.string.act_fail), AppGlobals.appContext);

                        }
                    } catch (Exception ex) {
                        // Any JSON or insert exception raised while handling the reply ends here
                        // and is logged with its stack trace.
                        Log.v("SplashExp", "Settings sync failed", ex);
                    }

                }
            });


        } catch (Exception ex) {
            // Covers failures while building or sending the request, such as encryption or JSON
            // errors; the reply's own errors are caught inside getObjValue.
            Log.v("SplashExp", ex.getMessage());
        }
    }

}
