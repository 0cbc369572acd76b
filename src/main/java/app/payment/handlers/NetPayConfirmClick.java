/*
 * Handles the pay button with the same phone, amount, balance and minimum checks as
 * NetPayCollectClick, then builds the CheckPaymentPrice request header and body. If findDuplicate
 * returns a non-empty result for the number, a yes/no dialog decides whether to go on. Otherwise
 * the confirm dialog opens in mode 1 with the built request. Rejected input shows an alert and
 * enables the buttons again.
 */
package app.payment.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import utils.AppUtils;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseNetPay;
import com.telnevio.phone.osama.app.web.Crypto;

public final class NetPayConfirmClick implements View.OnClickListener {
   public final BaseNetPay payment;

   public NetPayConfirmClick(BaseNetPay payment) {
      this.payment = payment;
   }

   @Override
   public final void onClick(View view) {
      payment.payButton.setEnabled(false);
      if (payment.validatePhone()) {
         Context context;
         String message;
         // operUser is both the amount checked below and the amount field of the request body.
         payment.operUser = payment.amountField.getText().toString();
         if (!payment.operUser.isEmpty() && !payment.operUser.trim().equals("")) {
            String minAmount = String.valueOf(payment.balance);
            if (payment.balance == 0.0) {
               DatabaseHelper helper;
               String key;
               if (payment.userToken.equals("025")) {
                  helper = AppGlobals.networkClient;
                  key = "MinmumADSLCollectAmount";
               } else {
                  helper = AppGlobals.networkClient;
                  key = "MinmumLLCollectAmount";
               }

               minAmount = helper.getSetting(key, "10");
            }

            double amount = Double.parseDouble(payment.operUser);
            // This path re-enables the buttons and returns on its own, because the shared alert at
            // the end is reached only by the empty-amount and below-minimum cases.
            if (Double.parseDouble(AppUtils.balance.replace(",", "")) - amount < 0.0) {
               Context balanceContext = payment.context;
               String text = balanceContext.getResources().getString(R.string.act_wrong_balance);
               aavax.xml.stream.DialogUtils.showMessage(payment.context, R.string.act_fail, text, balanceContext);
               payment.setButtonsEnabled(true);
               return;
            }

            if (!(amount < Double.parseDouble(minAmount))) {
               try {
                  // The header layout is requestPrefix#millis#CheckPaymentPrice#deviceId. An
                  // exception from here on goes to the catch below.
                  String header = AppUtils.requestPrefix + "#" + System.currentTimeMillis() + "#CheckPaymentPrice#"
                        + Crypto.getDeviceId(payment.context);
                  StringBuilder builder = new StringBuilder().append(BaseNetPay.transId).append("#")
                        .append(payment.phone).append("#").append(payment.operUser).append("#");
                  boolean checked = payment.defaultCheck.isChecked();
                  String type = "1";
                  // For example, transId T, phone P, amount 500 and a checked default box give
                  // "T#P#500#1# ", which ends in a hash and a space.
                  String body = builder.append(checked ? "1" : "0").append("# ").toString();
                  DatabaseHelper helper;
                  String number;
                  // A userToken of "025" changes only the duplicate-check type, from "1" to "11";
                  // the number is the phone in both branches.
                  if (payment.userToken.equals("025")) {
                     helper = AppGlobals.networkClient;
                     number = payment.phone;
                     type = "11";
                  } else {
                     helper = AppGlobals.networkClient;
                     number = payment.phone;
                  }

                  // an earlier operation for the same number asks the user before paying again
                  if (!helper.findDuplicate(number, type).equals("")) {
                     AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(payment.context,
                           R.style.AlertDialogPrivate), 0);
                     dialog.setTitle(payment.context.getResources().getString(R.string.act_important_warning));
                     dialog.setMessage(payment.context.getResources().getString(R.string.lyt_doublcate_alert)
                           + payment.context.getResources().getString(R.string.act_qMark));
                     // Yes goes on with the header and body already built, through
                     // NetPayDialogClickListener, and No goes to NetPayConfirmListener. Since the
                     // dialog is not cancelable, only a button closes it.
                     dialog.setPositiveButton(payment.context.getResources().getString(R.string.act_yes),
                           new NetPayDialogClickListener(payment, header, body));
                     dialog.setNegativeButton(payment.context.getResources().getString(R.string.act_no),
                           new NetPayConfirmListener(payment));
                     dialog.create();
                     dialog.setCancelable(false);
                     dialog.show();
                     return;
                  }

                  payment.showConfirmDialog(1, header, body);
                  return;
               } catch (Exception e) {
                  Context errorContext = payment.context;
                  AppUtils.showAlert(errorContext.getResources().getString(R.string.act_sendsmsfail),
                        payment.context.getResources().getString(R.string.act_fail), errorContext);
                  e.printStackTrace();
                  return;
               }
            }

            // Only the below-minimum case reaches here, and XXXX in the message is replaced with
            // the minimum, for example "10".
            context = payment.context;
            message = context.getResources().getString(R.string.act_collect_alert).replace("XXXX", minAmount);
         } else {
            context = payment.context;
            message = context.getResources().getString(R.string.act_wrong_amount);
         }

         AppUtils.showAlert(message, payment.context.getResources().getString(R.string.act_warning), context);
         payment.setButtonsEnabled(true);
      }
   }
}
