/*
 * Click handler for the first image button of Add_NetWork_Activity. With no bitmap shown, it calls
 * openGallery with 1, the same call AddNetWorkPick1ClickListener makes. Otherwise it hands the
 * shown drawable to SIM_ImagePriview through its static previewDrawable field and starts that
 * activity.
 */
package app.wifi.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.sim_Service.SIM_ImagePriview;
import com.telnevio.phone.osama.app.wifi_service.Add_NetWork_Activity;

public final class AddNetWorkImage1ClickListener implements View.OnClickListener {
    public final Add_NetWork_Activity activity;

    public AddNetWorkImage1ClickListener(Add_NetWork_Activity add_NetWork_Activity) {
        this.activity = add_NetWork_Activity;
    }

    @Override
    public final void onClick(View view) {
        Add_NetWork_Activity add_NetWork_Activity = this.activity;
        Drawable drawable = add_NetWork_Activity.photoButton.getDrawable();
        Bitmap bitmap = null;
        if (drawable != null) {
            try {
                // A drawable that is not a BitmapDrawable throws ClassCastException here; the
                // exception is swallowed and bitmap stays null, so such a button counts as empty
                // and the gallery opens.
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } catch (Exception ignored) {
            }
        }
        // without a picked image the gallery opens, otherwise the image is previewed
        if (bitmap == null) {
            Add_NetWork_Activity.openGallery(add_NetWork_Activity, 1);
            return;
        }
        // The drawable travels through a static field rather than the Intent, so it must be set
        // before startActivity, and the next preview from either image button replaces it.
        SIM_ImagePriview.previewDrawable = add_NetWork_Activity.photoButton.getDrawable();
        Context context = add_NetWork_Activity.context;
        context.getResources().getString(R.string.sim_image_priview_title);
        context.startActivity(new Intent(context, SIM_ImagePriview.class));
    }
}
