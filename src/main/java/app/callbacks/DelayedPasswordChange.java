/*
 * Holds the outcome of a password change and, when run, shows the message on the users screen only
 * when the change succeeded; a failed outcome shows nothing.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.ClientPassActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mgr_UsersActivity;

/**
 * Reports a finished user password change to the users screen
 * that registered the current password listener.
 */
public final class DelayedPasswordChange implements Runnable {
    public final boolean success;
    public final String message;

    public DelayedPasswordChange(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    @Override
    public final void run() {
        // The cast runs before the success check, so it happens for failed outcomes too.
        mgr_UsersActivity.PasswordChangeListener g = (mgr_UsersActivity.PasswordChangeListener) ClientPassActivity.passwordListener;
        if (success) {
            mgr_UsersActivity m = g.owner;
            m.showMessage(2, m.activity.getResources().getString(R.string.act_change_user_pwd) + ":" + m.selectedUser, message);
        }
    }
}
