/*
 * Validates a balance transfer for the users screen reached through
 * TransferActivity.usersListener. When enabled, it stores the constructor values as transferAmount
 * and transferNote. It then checks the amount against the MinimumBalanceTransferAmount setting and
 * the current balance. On success it shows a yes/no confirmation handled by TransferCallback and
 * leaves busy true; on failure or when disabled, busy ends false.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.TransferActivity;
import com.telnevio.phone.osama.app.mgr_UsersActivity;

import dialogs.DialogHelper;
import utils.AppUtils;

public final class TransferCheckTask implements Runnable {

    public final boolean enabled;
    public final String amount;
    public final String balance;

    @Override
    public final void run() {
        // usersListener must hold a mgr_UsersActivity.UsersActivityListener, or the cast throws.
        mgr_UsersActivity.UsersActivityListener aL = (mgr_UsersActivity.UsersActivityListener) TransferActivity.usersListener;
        mgr_UsersActivity ua = aL.outerActivity;

        if (this.enabled) {
            ua.busy = true;
            ua.transferAmount = amount;
            ua.transferNote = balance;

            // A missing setting defaults to "200"; for example, an amount of "150" fails this
            // check, and the alert text replaces XXXX with 200.
            String minimalAmountString = AppGlobals.networkClient.getSetting("MinimumBalanceTransferAmount", "200");
            double minimalAmount = Double.parseDouble(minimalAmountString);
            boolean isOk = true;
            String message;
            // A blank amount becomes "0" so parseDouble does not throw; it then fails the minimum
            // check unless the minimum is 0 or less.
            ua.transferAmount = (ua.transferAmount.trim().equals("")) ? "0" : ua.transferAmount;
            if (Double.parseDouble(ua.transferAmount) < minimalAmount) {
                isOk = false;
                message = ua.context.getResources().getString(R.string.act_transfer_alert).replace("XXXX", minimalAmountString);
                AppUtils.showAlert(message, ua.context.getResources().getString(R.string.act_error), ua);
            } else if (Double.parseDouble(ua.transferAmount) > Double.parseDouble(AppUtils.balance.replace(",", ""))) {
                isOk = false;
                message = ua.context.getResources().getString(R.string.act_wrong_balance);
                AppUtils.showAlert(message, ua.context.getResources().getString(R.string.act_fail), ua);
            }
            if (isOk) {
                String TRANS_TITLE = mgr_UsersActivity.title;
                DialogHelper.callback = new TransferCallback(ua);
                DialogHelper.showConfirm(ua.context, (ua.context.getResources().getString(R.string.act_smsAlertMessage) + " " + ua.context.getResources().getString(R.string.act_trasfer_money) + ua.context.getResources().getString(R.string.act_qMark)), ua.context.getResources().getString(R.string.act_warning), ua.context.getResources().getString(R.string.act_yes), ua.context.getResources().getString(R.string.act_no));
                return;
            }
        }
        ua.busy = false;
    }

    public TransferCheckTask(boolean enabled, String amount, String balance) {
        super();
        this.enabled = enabled;
        this.amount = amount;
        this.balance = balance;
    }
}
