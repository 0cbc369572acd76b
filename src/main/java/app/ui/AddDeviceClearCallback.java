/*
 * Confirmation callback that empties the user id and device id fields of the add-device screen
 * once the user confirms. clearOnSuccess is fixed at true, so the confirmed flag alone decides.
 */
package app.ui;

import com.telnevio.phone.osama.app.OtherServices.AddDeviceActivity;

import dialogs.ConfirmCallback;

public final class AddDeviceClearCallback implements ConfirmCallback {

    public final AddDeviceActivity activity;
    public final boolean clearOnSuccess = true;

    public AddDeviceClearCallback(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed && clearOnSuccess) {
            activity.userIdView.setText("");
            activity.deviceIdInput.getText().clear();
        }
    }
}
