/*
 * Opens the gallery for Add_NetWork_Activity with the number 1, the same call the first image
 * button makes when empty, so a new image can replace one already shown.
 */
package app.wifi.ui;

import android.view.View;

import com.telnevio.phone.osama.app.wifi_service.Add_NetWork_Activity;

public final class AddNetWorkPick1ClickListener implements View.OnClickListener {
    public final Add_NetWork_Activity activity;

    public AddNetWorkPick1ClickListener(Add_NetWork_Activity add_NetWork_Activity) {
        this.activity = add_NetWork_Activity;
    }

    @Override
    public final void onClick(View view) {
        Add_NetWork_Activity.openGallery(this.activity, 1);
    }
}
