/*
 * Resets the Add_NetWork_Activity form on click. It empties the name, password and key inputs,
 * blanks both spinners and sets their tags back to "0", drops both held bitmaps and clears the two
 * image buttons.
 */
package app.wifi.ui;

import android.view.View;

import com.telnevio.phone.osama.app.wifi_service.Add_NetWork_Activity;

public final class AddNetWorkClearListener implements View.OnClickListener {
    public final Add_NetWork_Activity activity;

    public AddNetWorkClearListener(Add_NetWork_Activity add_NetWork_Activity) {
        this.activity = add_NetWork_Activity;
    }

    @Override
    public final void onClick(View view) {
        activity.networkNameInput.setText("");
        activity.networkNameInput.setFocusable(true);
        activity.passwordInput.setText("");
        activity.keyInput.setText("");
        activity.modeSpinner.setText("");
        // Tag "0" marks a spinner with nothing chosen, the same value AddNetWorkResponseHandler
        // gives the mode spinner when the type changes.
        activity.modeSpinner.setTag("0");
        activity.typeSpinner.setText("");
        activity.typeSpinner.setTag("0");
        activity.imageBitmap = null;
        activity.thumbBitmap = null;
        activity.photoButton.setImageBitmap(null);
        activity.scanButton.setImageBitmap(null);
    }
}
