/*
 * Handles clicks on WiFiActivity's top tabs according to mode. Mode 0 highlights the add-network
 * tab and dims the payment and category tabs. It then swaps the fragment area for the
 * Add_NetWork_Activity view and wires that view: it fills the view's input and spinner fields,
 * attaches the image, reset and submit listeners, and loads the province list into the type
 * spinner. It also sets the static GalleryActivity.listener so that picked images come back to the
 * form. Any other mode finishes the activity.
 */
package app.wifi.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import app.callbacks.AppGlobals;
import androidx.core.content.ContextCompat;
import helpers.SpinnerHelper;
import imaging.ImageListener;

import com.telnevio.phone.osama.app.EditSpinner;
import com.telnevio.phone.osama.app.GalleryActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.wifi_service.Add_NetWork_Activity;
import com.telnevio.phone.osama.app.wifi_service.WiFiActivity;

import java.util.ArrayList;

public final class WifiActivityClickListener
        implements View.OnClickListener {
    /**
     * 0 selects the add-network tab, and every other value closes the activity.
     */
    public final int mode;
    public final WiFiActivity activity;

    public WifiActivityClickListener(WiFiActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        WiFiActivity wiFiActivity = this.activity;
        switch (mode) {
            case 0: {
                // The selected tab gets an app_color background with WhiteSmoke text and icon. The
                // other tabs get a WhiteSmoke background, and the payment tab gets app_color text
                // and icon.
                wiFiActivity.wifi_send_view.setCardBackgroundColor(wiFiActivity.getResources().getColor(R.color.app_color));
                wiFiActivity.wifi_txt.setTextColor(wiFiActivity.getResources().getColor(R.color.WhiteSmoke));
                wiFiActivity.wifi_img.setColorFilter(ContextCompat.getColor(wiFiActivity.context, R.color.WhiteSmoke));
                wiFiActivity.payment_send_view.setCardBackgroundColor(wiFiActivity.getResources().getColor(R.color.WhiteSmoke));
                wiFiActivity.get_WiFi_Cat_view.setCardBackgroundColor(wiFiActivity.getResources().getColor(R.color.WhiteSmoke));
                wiFiActivity.get_payment.setTextColor(wiFiActivity.getResources().getColor(R.color.app_color));
                wiFiActivity.pay_img.setColorFilter(ContextCompat.getColor(wiFiActivity.context, R.color.app_color));
                wiFiActivity.context.getResources().getString(R.string.txt_add_wifi);
                // Visibility is swapped before the wiring. The wiring below runs again on every
                // tap, replacing earlier listeners and field values.
                wiFiActivity.rlFragment.setVisibility(View.GONE);
                wiFiActivity.add_NetWork_Activity.setVisibility(View.VISIBLE);
                Add_NetWork_Activity add_NetWork_Activity = wiFiActivity.add_NetWork_Activity;
                // The form's dataSource is AppGlobals.accountHelper, while the province list below
                // comes from AppGlobals.networkClient.
                add_NetWork_Activity.dataSource = AppGlobals.accountHelper;
                Context context = add_NetWork_Activity.context;
                // A new ImageListener is built on the form's context on each tap.
                add_NetWork_Activity.listener = new ImageListener(context);
                final Activity hostActivity = (Activity)context;
                add_NetWork_Activity.networkNameInput = (EditText)add_NetWork_Activity.findViewById(R.id.wifi_name);
                add_NetWork_Activity.passwordInput = (EditText)add_NetWork_Activity.findViewById(R.id.wifi_code);
                add_NetWork_Activity.keyInput = (EditText)add_NetWork_Activity.findViewById(R.id.wifi_adrs);
                add_NetWork_Activity.typeSpinner = (EditSpinner)add_NetWork_Activity.findViewById(R.id.user_prov);
                add_NetWork_Activity.modeSpinner = (EditSpinner)add_NetWork_Activity.findViewById(R.id.user_gove);
                ImageButton loadContactButton = (ImageButton)add_NetWork_Activity.findViewById(R.id.btn_load_cont);
                // Both spinners are set non-editable, so values can only be picked from their
                // lists.
                add_NetWork_Activity.typeSpinner.setEditable(false);
                add_NetWork_Activity.modeSpinner.setEditable(false);
                Button button = (Button)add_NetWork_Activity.findViewById(R.id.came_face1);
                button.setOnClickListener(new AddNetWorkPick1ClickListener(add_NetWork_Activity));
                button = (Button)add_NetWork_Activity.findViewById(R.id.came_face2);
                button.setOnClickListener(new AddNetWorkPick2ClickListener(add_NetWork_Activity));
                ImageButton imageButton = (ImageButton)add_NetWork_Activity.findViewById(R.id.pers_face1);
                // photoButton and scanButton must be assigned before the two setOnClickListener
                // calls below, which read them back from the form.
                add_NetWork_Activity.photoButton = imageButton;
                imageButton = (ImageButton)add_NetWork_Activity.findViewById(R.id.pers_face2);
                add_NetWork_Activity.scanButton = imageButton;
                add_NetWork_Activity.photoButton.setOnClickListener(new AddNetWorkImage1ClickListener(add_NetWork_Activity));
                add_NetWork_Activity.scanButton.setOnClickListener(new AddNetWorkImage2ClickListener(add_NetWork_Activity));
                button = (Button)add_NetWork_Activity.findViewById(R.id.btn_NetReset);
                // The reset and submit buttons each get a listener that holds the form.
                button.setOnClickListener(new AddNetWorkClearListener(add_NetWork_Activity));
                button = (Button)add_NetWork_Activity.findViewById(R.id.btn_Netsubmit);
                button.setOnClickListener(new NetworkSubmitListener(add_NetWork_Activity));
                ArrayList arrayList = AppGlobals.networkClient.getList("PROV", "0");
                // A null list skips population, but the selection and gallery listeners below are
                // still set.
                if(arrayList != null) {
                    EditSpinner editSpinner = add_NetWork_Activity.typeSpinner;
                    SpinnerHelper.populate(editSpinner, arrayList, context);
                }
                // AddNetWorkResponseHandler receives type selections from this spinner.
                add_NetWork_Activity.typeSpinner.selectionListener = new AddNetWorkResponseHandler(add_NetWork_Activity);
                // This field is static and shared, so the form wired most recently receives every
                // image picked in GalleryActivity.
                GalleryActivity.listener = new ImagePickCallback(add_NetWork_Activity);
                break;
            }
            default: {
                // Any mode other than 0 closes the activity.
                wiFiActivity.finish();
                break;
            }
        }
    }
}
