/*
 * Acts on the user's answer to an add-user confirmation and receives the user-type choice. A yes
 * disables the form, shows progress and sends an AddUser request whose parts are joined with the
 * smstext_parser string; AddUserResponseHandler handles the reply and re-enables the form on
 * failure. A no only re-enables the form. accept stores the chosen TaggedText's tag on
 * spnrUserType, and the request reads that tag back as the user type.
 */
package app.callbacks;

import android.content.Context;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.DoOperation;
import com.telnevio.phone.osama.app.mgr_UserActivity;
import com.telnevio.phone.osama.app.web.Crypto;

import dialogs.ConfirmCallback;

import utils.AppUtils;

public final class AddUserConfirmCallback implements ValueCallback, ConfirmCallback {

    public final mgr_UserActivity activity;

    public AddUserConfirmCallback(mgr_UserActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResult(final boolean confirmed) {

        final mgr_UserActivity host = activity;
        if (confirmed) {
            // start client registration
            final mgr_UserActivity screen = host;
            final Context context = screen.activity;
            // disable all controls
            screen.setFieldsEnabled(false);
            AppGlobals.showProgressDialog(context);
            // send registration to server
            final String delim = context.getResources().
                    getString(R.string.smstext_parser);
            // The full name is the four name inputs joined by single spaces, e.g. "A B C D". It is
            // kept in pendingValue and also sent as one field.
            screen.pendingValue = screen.firstNameInput.getText().toString() +
                    ' ' + screen.secondNameInput.getText().toString() + ' ' +
                    screen.thirdNameInput.getText().toString() + ' ' +
                    screen.fourthNameInput.getText().toString();
            // Options header: prefix, current time in milliseconds, method name and device id,
            // separated by delim.
            final String options = AppUtils.requestPrefix + delim +
                    System.currentTimeMillis() + delim +
                    "AddUser" + delim + Crypto.getDeviceId(context);
            // Fields are positional and delim-separated, so adding or moving one field shifts
            // every later position in the message.
            final String fields = screen.userIdInput.getText().toString() +
                    delim + screen.pendingValue + delim +
                    screen.passwordInput.getText().toString() + delim +
                    screen.mobileInput.getText().toString() + delim +
                    screen.postFeesInput.getText().toString() + delim +
                    screen.postFeesInput.getText().toString() + delim +
                    screen.openBalanceInput.getText().toString() + delim +
                    screen.spnrUserType.getTag().toString() + delim +
                    screen.commNameInput.getText().toString() + delim +
                    screen.userAddressInput.getText().toString();
            // If building or sending the request throws, the exception message is shown in a
            // warning alert.
            try {
                new DoOperation(options, fields, context).
                        DoOper(new AddUserResponseHandler(screen));
            } catch (final Exception ex) {
                ex.printStackTrace();
                AppUtils.showAlert(ex.getMessage(), host.activity.getResources().
                       getString(R.string.act_warning), host);
            }
        } else {
            // just enable the fields again
            final String title = mgr_UserActivity.title;
            final mgr_UserActivity screen = host;
            screen.setFieldsEnabled(true);
        }
    }

    @Override
    public void accept(final Object value) {

        final TaggedText taggedText = (TaggedText) value;
        // The tag, not the label, is what the AddUser request sends as the user type.
        activity.spnrUserType.setTag(taggedText.tag);
    }
}
