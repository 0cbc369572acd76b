/*
 * One View.OnClickListener shared by several screens. The int given at construction picks a
 * branch, and the Object target is cast to that branch's screen type, so the pair must match or a
 * ClassCastException is thrown. Action 0 reloads channels, 1 starts a camera capture after
 * permission checks, 2 sends the sync login request, 3 to 5 read a field or close a report or
 * currency screen, 6 reloads mobile offers, and 7 forwards an adapter position. Any other value,
 * such as 8 or -1, restyles Manage_Cat_Activity's tabs.
 */
package app.channel.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.ui.OperationsAdapter;
import app.callbacks.AppGlobals;
import app.callbacks.BalanceUpdater;
import app.callbacks.PermissionActivity;

import com.telnevio.phone.osama.app.ChannelSer.GetChannelsActivity;
import com.telnevio.phone.osama.app.GalleryActivity;
import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.PermLay;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.Reports.AccountRepActivity;
import com.telnevio.phone.osama.app.Reports.TotalPaymentActivity;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.additional_service.Buy_Sale_CurrencyActivity;
import com.telnevio.phone.osama.app.mobile_payment.BaseOfferYMB;
import com.telnevio.phone.osama.app.web.Crypto;
import com.telnevio.phone.osama.app.wifi_service.Manage_Cat_Activity;

import utils.AppUtils;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * The action selects the branch in onClick; the target is the object that branch casts and
     * works on.
     */
    public final int action;
    public final Object target;

        public ClickActionListener(int i, Object clickTarget) {
        this.action = i;
        this.target = clickTarget;
    }

    // The action index selects which screen's click is handled.
    @Override
    public final void onClick(View view) {
        boolean hasStoragePermission;
        String str;
        int i = this.action;
        if (i == 5) {
            Buy_Sale_CurrencyActivity buy_Sale_CurrencyActivity = (Buy_Sale_CurrencyActivity) this.target;
            String selectedCurrency = Buy_Sale_CurrencyActivity.selectedCurrency;
            // Closing the currency screen is the whole effect of action 5.
            buy_Sale_CurrencyActivity.finish();
            return;
        }
        if (i == 0) {
            GetChannelsActivity getChannelsActivity = (GetChannelsActivity) this.target;
            // The list is emptied before loadChannels, so whatever it adds starts from an empty
            // list and the layout is visible first.
            getChannelsActivity.channelItems.clear();
            getChannelsActivity.mainLayout.setVisibility(View.VISIBLE);
            getChannelsActivity.loadChannels();
            return;
        }
        // cameraGranted starts at 1 and drops to 0 only when the camera check fails; the later
        // tests read any non-zero value as granted.
        int cameraGranted = 1;
        if (i == 6) {
            BaseOfferYMB baseOfferYMB = (BaseOfferYMB) this.target;
            // A true cachedFlagA gives mobile type "3" and a false one gives "1"; the type and the
            // postpaid radio are both set before loadOffers runs.
            if (baseOfferYMB.cachedFlagA.booleanValue()) {
                str = "3";
            } else {
                str = "1";
            }
            baseOfferYMB.mobileType = str;
            baseOfferYMB.postpaidRadio.setChecked(true);
            baseOfferYMB.loadOffers();
            return;
        }
        if (i == 7) {
            RecyclerView.ViewHolder operationViewHolder = (OperationsAdapter.OperationViewHolder) this.target;
            int position = operationViewHolder.getAdapterPosition();
            // getAdapterPosition returns -1 (NO_POSITION) when the holder is not bound to an
            // adapter row, and that value is never passed on.
            if (position < 0) {
                return;
            }
            // The listener is a static on OperationsAdapter, so every holder's click goes to the
            // same receiver.
            OperationsAdapter.actionListener.onItemClick(position);
            return;
        }
        if (i == 4) {
            TotalPaymentActivity totalPaymentActivity = (TotalPaymentActivity) this.target;
            String reportType = TotalPaymentActivity.reportType;
            // Action 4 only closes the report screen.
            totalPaymentActivity.finish();
            return;
        }
        if (i == 3) {
            ((AccountRepActivity) this.target).chkPayDefault.isChecked();
            return;
        }
        if (i != 2) {
            if (i == 1) {
                GalleryActivity galleryActivity = (GalleryActivity) this.target;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(galleryActivity.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        hasStoragePermission = false;
                    } else {
                        hasStoragePermission = true;
                    }
                    if (!hasStoragePermission) {
                        // Without storage permission the request is made and the click ends, so
                        // the user must tap again once permission is granted.
                        new PermissionActivity().requestPermission(galleryActivity.activity, "android.permission.WRITE_EXTERNAL_STORAGE");
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(galleryActivity.activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        cameraGranted = 0;
                    }
                    if (cameraGranted != 0) {
                        ContentValues contentValues = new ContentValues();
                        // Inserting an empty ContentValues creates a new image entry in MediaStore
                        // and returns its Uri. That Uri is kept on the activity and passed as the
                        // capture output, so the camera writes the full image there.
                        galleryActivity.imageUri = galleryActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra("output", galleryActivity.imageUri);
                        // Request code 3 lets the activity's result handling recognise this
                        // capture.
                        galleryActivity.startActivityForResult(intent, 3);
                        return;
                    }
                    // Without camera permission, PermLay opens with type 2 and an explanatory
                    // message; its static appContext is set before the screen starts.
                    Intent permissionIntent = new Intent(galleryActivity.activity, PermLay.class);
                    permissionIntent.putExtra("PermType", 2);
                    permissionIntent.putExtra("PermDetail", "لغرض  التقاط الصور الرجاء السماح للتطبيق الوصول الى الكاميرا");
                    PermLay.appContext = galleryActivity.activity;
                    galleryActivity.startActivity(permissionIntent);
                    return;
                }
                if (ContextCompat.checkSelfPermission(galleryActivity.activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    cameraGranted = 0;
                }
                if (cameraGranted != 0) {
                    ContentValues contentValues2 = new ContentValues();
                    galleryActivity.imageUri = galleryActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues2);
                    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    captureIntent.putExtra("output", galleryActivity.imageUri);
                    galleryActivity.startActivityForResult(captureIntent, 3);
                    return;
                }
                Intent permissionIntent = new Intent(galleryActivity.activity, PermLay.class);
                permissionIntent.putExtra("PermType", 2);
                permissionIntent.putExtra("PermDetail", "لغرض  التقاط الصور الرجاء السماح للتطبيق الوصول الى الكاميرا");
                PermLay.appContext = galleryActivity.activity;
                galleryActivity.startActivity(permissionIntent);
                return;
            }
            // Fallback branch: the first tab gets the app colour with a light text and icon, the
            // second tab gets the reverse, and the loading layout is shown and started.
            Manage_Cat_Activity manage_Cat_Activity = (Manage_Cat_Activity) this.target;
            manage_Cat_Activity.firstTabCard.setCardBackgroundColor(manage_Cat_Activity.getResources().getColor(R.color.app_color));
            manage_Cat_Activity.contentCard.setCardBackgroundColor(manage_Cat_Activity.getResources().getColor(R.color.WhiteSmoke));
            manage_Cat_Activity.firstTabText.setTextColor(manage_Cat_Activity.getResources().getColor(R.color.WhiteSmoke));
            manage_Cat_Activity.firstTabIcon.setColorFilter(ContextCompat.getColor(manage_Cat_Activity.context, R.color.WhiteSmoke));
            manage_Cat_Activity.secondTabCard.setCardBackgroundColor(manage_Cat_Activity.getResources().getColor(R.color.WhiteSmoke));
            manage_Cat_Activity.secondTabText.setTextColor(manage_Cat_Activity.getResources().getColor(R.color.app_color));
            manage_Cat_Activity.secondTabIcon.setColorFilter(ContextCompat.getColor(manage_Cat_Activity.context, R.color.app_color));
            manage_Cat_Activity.loadingLayout.setVisibility(View.VISIBLE);
            manage_Cat_Activity.loadingLayout.start();
            return;
        }
        MainActivity mainActivity = (MainActivity) this.target;
        if (AppGlobals.isNetworkAvailable(MainActivity.instance)) {
            // The sync button is off while the request is built and sent, and is re-enabled at the
            // end of this branch whether or not an exception was thrown.
            mainActivity.btnSynch.setEnabled(false);
            AppGlobals.showProgressDialog(MainActivity.instance);
            MainActivity instance = MainActivity.instance;
            mainActivity.separator = instance.getResources().getString(R.string.smstext_parser);
            StringBuilder sb = new StringBuilder();
            // With separator S, the header reads prefix S currentMillis S LogIn2 S deviceId.
            sb.append(AppUtils.requestPrefix);
            sb.append(mainActivity.separator);
            sb.append(System.currentTimeMillis());
            sb.append(mainActivity.separator);
            sb.append("LogIn2");
            sb.append(mainActivity.separator);
            sb.append(Crypto.getDeviceId(MainActivity.instance));
            // The header is stored on mainActivity.cashText and read back as the request header
            // below.
            mainActivity.cashText = sb.toString();
            // The body is "1", "3.4.110" and Crypto.playerId, joined by the same separator.
            String body = "1" + mainActivity.separator + "3.4.110" + mainActivity.separator + Crypto.playerId;
            String header = mainActivity.cashText;
            try {
                // Nothing is sent when checkAccess is false, and the progress dialog closes. An
                // exception closes it too and is shown; the button is still re-enabled.
                if (AppUtils.checkAccess(instance)) {
                    // BalanceUpdater receives the reply for this MainActivity.
                    new DoOperation(header, body, instance).DoOper(new BalanceUpdater(mainActivity));
                } else {
                    AppGlobals.dismissDialog();
                }
            } catch (Exception e) {
                AppGlobals.dismissDialog();
                AppUtils.showAlert(e.getMessage(), instance.getResources().getString(R.string.act_warning), instance);
            }
            mainActivity.btnSynch.setEnabled(true);
            return;
        }
        // The no-network alert uses mainActivity as its context, while its texts come from
        // MainActivity.instance.
        AppUtils.showAlert(MainActivity.instance.getResources().getString(R.string.act_network_disconn_alert), MainActivity.instance.getResources().getString(R.string.act_error), mainActivity);
    }
}
