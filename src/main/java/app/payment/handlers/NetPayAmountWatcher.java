/*
 * Mirrors the number typed into a field as formatted text in pay.detailView7 and clears that view
 * when the field is emptied; only onTextChanged does any work.
 */
package app.payment.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import helpers.SpinnerHelper;
import com.telnevio.phone.osama.app.mobile_payment.BaseNetPay;

public final class NetPayAmountWatcher implements TextWatcher {
   public final BaseNetPay pay;

   public NetPayAmountWatcher(BaseNetPay pay) {
      this.pay = pay;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      if (text == null || text.equals("") || text.length() == 0) {
         pay.detailView7.setText("");
      } else {
         TextView detailView = pay.detailView7;
         // The text must be something Double.parseDouble accepts; for example "1500" reaches
         // SpinnerHelper.formatAmount as 1500.0.
         detailView.setText(SpinnerHelper.formatAmount(Double.parseDouble(text.toString())));
      }
   }
}
