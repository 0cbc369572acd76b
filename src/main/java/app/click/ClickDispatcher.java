/*
 * Routes clicks from many screens through one View.OnClickListener: the int type chosen at
 * construction picks a branch, and that branch casts target to the class it expects. Types 1 to 8
 * each have their own branch, and any other value falls to the default branch. The branches clear
 * a search field, close screens, open an image picker or a permission screen, forward list
 * positions to static adapter listeners, send a currency-price request, switch a tab into its
 * loading state, or reload the full network list. The only state is the two final fields, so one
 * instance can serve repeated clicks.
 */
package app.click;

import exchange.DoOperationCallback;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.accounts.ui.OperationsAdapter;
import app.callbacks.AppGlobals;

import com.telnevio.phone.osama.app.AboutActivity;
import com.telnevio.phone.osama.app.GalleryActivity;
import com.telnevio.phone.osama.app.OperAdapter;
import com.telnevio.phone.osama.app.PermLay;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.additional_service.ExchangePriceActivity;
import com.telnevio.phone.osama.app.web.Crypto;
import com.telnevio.phone.osama.app.wifi_service.Manage_Cat_Activity;
import com.telnevio.phone.osama.app.wifi_service.WiFiActivity;
import com.telnevio.phone.osama.app.wifi_service.Wifi_PaymentActivity;

import search.SearchFieldController;

import utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Selects the branch in onClick; it must match the runtime class of target, or the cast in
     * that branch throws ClassCastException.
     */
    public final int type;
    public final Object target;

    @Override
    public void onClick(View v) {
        switch (type) {
            case 1: {
                SearchFieldController controller = (SearchFieldController) target;
                // With no search field there is nothing to clear, and the controller is not told
                // either.
                if (controller.searchField == null) {
                    return;
                }
                Editable text = controller.searchField.getText();
                if (text != null) {
                    text.clear();
                }
                // Runs even when getText returned null, so the controller is told about the clear
                // in both cases.
                controller.onSearchCleared();
                return;
            }

            case 2: {
                AboutActivity activity = (AboutActivity) target;
                activity.finish();
                return;
            }

            case 3: {
                // Up to API 30 (R) READ_EXTERNAL_STORAGE is checked before picking; on later
                // versions the picker opens with no permission check.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(((GalleryActivity) target).activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(((GalleryActivity) target).activity, PermLay.class);
                        intent.putExtra("PermType", 4); // 4 => storage Permission Type
                        intent.putExtra("PermDetail", "لغرض  اختيار صورة الرجاء السماح للتطبيق الوصول الى معرض الصور");
                        // The static appContext is set to the gallery activity's context before
                        // PermLay starts.
                        PermLay.appContext = ((GalleryActivity) target).activity;
                        ((GalleryActivity) target).startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction("android.intent.action.OPEN_DOCUMENT");
                        ((GalleryActivity) target).startActivityForResult(Intent.createChooser(intent, "اختر صورة"), 4);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.OPEN_DOCUMENT");
                    ((GalleryActivity) target).startActivityForResult(Intent.createChooser(intent, "اختر صورة"), 4);
                }
                return;
            }

            case 4: {
                int position = ((OperAdapter.OperViewHolder) target).getAdapterPosition();
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder that is no
                // longer bound, so the click is dropped rather than passing -1 to the static
                // listener.
                if (position < 0) {
                    return;
                }
                OperAdapter.listener.onItemClick(position);
                return;
            }

            case 5: {
                ExchangePriceActivity activity = (ExchangePriceActivity) target;
                // Today's date as four-digit year, month and day separated by slashes, shown
                // before the request is sent.
                String formattedDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
                activity.refDateText.setText(formattedDate);
                try {
                    // Request fields joined with '#': the request prefix, the current time in
                    // milliseconds, the literal Synch4 and the encrypted user name.
                    String data = AppUtils.requestPrefix + "#" + System.currentTimeMillis() + "#" + "Synch4" + "#" + Crypto.encrypt(AppUtils.userName, null);
                    // Evaluates to CURRENCIES#3.4.110 and is passed as DoOperation's second
                    // argument.
                    String phoneNumber = "Currencies".toUpperCase() + "#3.4.110";
                    new DoOperation(data, phoneNumber, activity.self).DoOper(new DoOperationCallback(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            case 6: {
                int position = ((OperationsAdapter.OperationViewHolder) target).getAdapterPosition();
                if (position < 0) {
                    return;
                }
                OperationsAdapter.actionListener.onItemClick(position);
                return;
            }

            case 7: {
                ((Manage_Cat_Activity) target).finish();
                return;
            }

            case 8: {
                WiFiActivity activity = (WiFiActivity) target;

                // Marks tab one as selected: its card, text and icon take app_color, while tab
                // two's card, text and icon and the filter card take WhiteSmoke.
                activity.tabOneCard.setCardBackgroundColor(activity.getResources().getColor(R.color.app_color));
                activity.tabTwoCard.setCardBackgroundColor(activity.getResources().getColor(R.color.WhiteSmoke));

                activity.tabTwoText.setTextColor(activity.getResources().getColor(R.color.WhiteSmoke));

                activity.tabTwoIcon.setColorFilter(ContextCompat.getColor(activity.context, R.color.WhiteSmoke));

                activity.filterCard.setCardBackgroundColor(activity.getResources().getColor(R.color.WhiteSmoke));

                activity.tabOneText.setTextColor(activity.getResources().getColor(R.color.app_color));

                activity.tabOneIcon.setColorFilter(ContextCompat.getColor(activity.context, R.color.app_color));

                // Content is hidden and the loading view shown and started; no step in this branch
                // hides it again.
                activity.contentView.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.loadingView.start();
                return;
            }

            default: {
                // Every type other than 1 to 8 lands here, so target must be a
                // Wifi_PaymentActivity.
                Wifi_PaymentActivity activity = (Wifi_PaymentActivity) target;
                // The item list is emptied and the main layout shown before showAllNetworks runs.
                activity.networkItems.clear();
                activity.mainLayout.setVisibility(View.VISIBLE);
                activity.favoriteFragment.setVisibility(View.GONE);
                activity.showAllNetworks();
            }
        }
    }

    public ClickDispatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

}
