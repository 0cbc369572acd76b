package listeners;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telnevio.phone.osama.app.GalleryActivity;
import com.telnevio.phone.osama.app.OperAdapter;
import com.telnevio.phone.osama.app.PermLay;
import com.telnevio.phone.osama.app.sim_store.Sim_StoreActivity;
import com.telnevio.phone.osama.app.wifi_service.WifiCardSelectView;

/**
 * Click listener shared by several screens; type picks the branch and target is cast to what that
 * branch expects: 2 closes the image picker, 3 prints the operation of a row (the adapter's
 * listener gets the click), 6 opens the SIM store's ready requests, 7 picks the Wi-Fi card buyer's number from the contacts.
 */
public final class ClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;

    public ClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 2:
                ((GalleryActivity) target).finish();
                break;
            case 3:
                OperAdapter.listener.onItemClick(((OperAdapter.OperViewHolder) target).getAdapterPosition());
                break;
            case 6:
                // The SIM store's "ready" card: its requests of status 5.
                ((Sim_StoreActivity) target).openOperation("5");
                break;
            case 7:
            default: {
                // Wifi_PaymentActivity takes request 9 and puts the number in the view's phone field.
                Activity activity = (Activity) ((WifiCardSelectView) target).context;
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("vnd.android.cursor.dir/phone_v2");
                    activity.startActivityForResult(intent, 9);
                } else {
                    Intent intent = new Intent(activity, PermLay.class);
                    intent.putExtra("PermType", 3);
                    intent.putExtra("PermDetail", "لغرض  عرض اسماء العملاء الرجاء السماح للتطبيق الوصول الى جهات الاتصال");
                    PermLay.appContext = activity;
                    activity.startActivity(intent);
                }
                break;
            }
        }
    }
}
