/*
 * Handles the collect button by checking the phone and the entered amount, then comparing the
 * amount with the global balance and with a minimum. It either opens the confirm dialog in mode 2
 * or shows a message and enables the buttons again.
 */
package app.payment.handlers;

import android.content.Context;
import android.view.View;

import app.callbacks.AppGlobals;
import app.callbacks.DatabaseHelper;
import utils.AppUtils;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.mobile_payment.BaseNetPay;

public final class NetPayCollectClick implements View.OnClickListener {
   public final BaseNetPay pay;

   public NetPayCollectClick(BaseNetPay pay) {
      this.pay = pay;
   }

   @Override
   public final void onClick(View view) {
      // Disabled before the checks. Each message path inside the phone check re-enables the
      // buttons, while the confirm-dialog path returns without doing so.
      pay.confirmButton.setEnabled(false);
      pay.operUser = pay.amountField.getText().toString();
      if (pay.validatePhone()) {
         pay.operUser = pay.amountField.getText().toString();
         if (!pay.operUser.isEmpty() && !pay.operUser.trim().equals("")) {
            // A non-zero pay.balance is the minimum. At 0.0 the minimum comes from a setting whose
            // key depends on userToken, with "10" as the default.
            String minAmount = String.valueOf(pay.balance);
            if (pay.balance == 0.0) {
               DatabaseHelper helper;
               String key;
               if (pay.userToken.equals("025")) {
                  helper = AppGlobals.networkClient;
                  key = "MinmumADSLCollectAmount";
               } else {
                  helper = AppGlobals.networkClient;
                  key = "MinmumLLCollectAmount";
               }

               minAmount = helper.getSetting(key, "10");
            }

            double amount = Double.parseDouble(pay.operUser);
            // Commas are removed before parsing. For example, "1,500" with an amount of 2000 gives
            // -500, which shows the wrong-balance message.
            if (Double.parseDouble(AppUtils.balance.replace(",", "")) - amount < 0.0) {
               Context context = pay.context;
               String text = context.getResources().getString(R.string.act_wrong_balance);
               aavax.xml.stream.DialogUtils.showMessage(pay.context, R.string.act_fail, text, context);
            } else {
               // An amount equal to the minimum passes. With a minimum of "10" and an amount of 5,
               // act_collect_alert is shown with XXXX replaced by "10".
               if (!(amount < Double.parseDouble(minAmount))) {
                  pay.showConfirmDialog(2, "", "");
                  return;
               }

               Context context = pay.context;
               String text = context.getResources().getString(R.string.act_collect_alert).replace("XXXX", minAmount);
               aavax.xml.stream.DialogUtils.showMessage(pay.context, R.string.act_warning, text, context);
            }
         } else {
            Context context = pay.context;
            String text = context.getResources().getString(R.string.act_wrong_amount);
            aavax.xml.stream.DialogUtils.showMessage(pay.context, R.string.act_warning, text, context);
         }

         pay.setButtonsEnabled(true);
      }
   }
}
