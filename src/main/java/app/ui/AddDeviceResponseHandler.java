/*
 * Handles the server reply to an add-device request. It splits the reply on the parser resource
 * string and compares the uppercased first field with the success resource and with "HOLD".
 * Success plays a sound and opens a confirmation whose callback clears the form. HOLD shows a
 * warning alert, and any other reply is shown raw in a long toast.
 */
package app.ui;

import android.widget.Toast;

import com.telnevio.phone.osama.app.OtherServices.AddDeviceActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import dialogs.DialogHelper;
import utils.AppUtils;

public final class AddDeviceResponseHandler implements getReqResult {

    public final AddDeviceActivity activity;

    public AddDeviceResponseHandler(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getValue(String result) {
        AddDeviceActivity a = activity;
        // split treats the resource as a regex; a reply without separators still yields arr[0] as
        // the whole text.
        String[] arr = result.split(a.self.getResources().getString(R.string.smstext_parser));
        String firstPart = arr[0].toUpperCase();
        String succ = a.self.getResources().getString(R.string.act_status_success);
        if (firstPart.equals(succ) || firstPart.equals("HOLD")) {
            if (firstPart.equals(succ)) {
                AppUtils.playSuccessSound(a.self);
                // Installed before showConfirm so the dialog's result reaches this callback and
                // clears the form when confirmed.
                DialogHelper.callback = new AddDeviceClearCallback(a);
                DialogHelper.showConfirm(a.self,
                        a.self.getResources().getString(R.string.success_proc),
                        a.self.getResources().getString(R.string.act_succes),
                        a.self.getResources().getString(R.string.act_ok), "");
            } else if (firstPart.equals("HOLD")) {
                AppUtils.showAlert("العملية قيد التنفيذ",
                        a.self.getResources().getString(R.string.act_warning), a.self);
            }
        } else Toast.makeText(a.self, result, Toast.LENGTH_LONG).show();
    }

    /**
     * Request errors produce no feedback here.
     */
    @Override
    public void getErrorValue(String result) {
    }
}
