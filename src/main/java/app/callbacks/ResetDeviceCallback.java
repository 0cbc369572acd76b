/*
 * Acts on the answer to a reset-device confirmation. A yes shows a progress dialog and sends an
 * RstClientDev request built with the smstext_parser delimiter and this device's id.
 * StatusResponseHandler handles the reply. A no does nothing.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.BaseActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.web.Crypto;

import dialogs.ConfirmCallback;

import utils.AppUtils;

public final class ResetDeviceCallback implements ConfirmCallback {

    public final BaseActivity activity;

    public ResetDeviceCallback(BaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onResult(final boolean confirmed) {

        if (confirmed) {
            // reset request confirmed by user
            AppGlobals.showProgressDialog(BaseActivity.instance);
            // send reset request to server
            final BaseActivity host = activity;
            // Resources, the progress dialog and the device id all come from the static
            // BaseActivity.instance. The activity field serves only as the host for the reply
            // handler and the alert.
            final String delim = BaseActivity.instance.getResources().
                    getString(R.string.smstext_parser);
            final String method = "RstClientDev";
            try {
                final String options = AppUtils.requestPrefix + delim +
                        System.currentTimeMillis() + delim + method + delim +
                        Crypto.getDeviceId(BaseActivity.instance);
                // The body is just the request prefix; this method sends no other fields.
                final String header = AppUtils.requestPrefix;
                final DoOperation opIns = new DoOperation(options, header, BaseActivity.instance);
                opIns.DoOper(new StatusResponseHandler(host));
            } catch (final Exception e) {
                // If the request cannot be built or sent, the warning is shown and the progress
                // dialog is dismissed here.
                e.printStackTrace();
                AppUtils.showAlert(e.getMessage(), BaseActivity.instance.getResources().
                                getString(R.string.act_warning), host);
                AppGlobals.dismissDialog();
            }
        }
    }
}
