/*
 * Handles the reply to the print request. A reply starting with "OK#", in any case, opens
 * RepViewerActivity with the rest as the report text, and any other reply is shown whole as a
 * failure. Request errors are ignored.
 */
package app.payment.handlers;

import android.content.Context;
import android.content.Intent;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RepViewerActivity;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.mobile_payment.AdenNet;

public final class PrintResultListener implements getReqResult {
   public final AdenNet net;

   public PrintResultListener(AdenNet net) {
      this.net = net;
   }

   @Override
   public final void getErrorValue(String error) {
   }

   @Override
   public final void getValue(String result) {
      // For example, "ok#Line1" gives the prefix "ok#" and the body "Line1". A reply shorter than
      // three characters becomes its own prefix and fails the check.
      String prefix = result.length() >= 3 ? result.substring(0, 3) : result;
      String body = result.length() >= 3 ? result.substring(3, result.length()) : "";
      if (prefix.toUpperCase().equals("OK#")) {
         Context context = net.context;
         // The report text and title are passed through static fields rather than Intent extras,
         // and both are set before the activity starts.
         RepViewerActivity.reportText = body;
         RepViewerActivity.reportTitle = context.getResources().getString(R.string.act_oper_print);
         Intent intent = new Intent(net.context, RepViewerActivity.class);
         net.context.startActivity(intent);
      } else {
         Context context = net.context;
         aavax.xml.stream.DialogUtils.showMessage(context, R.string.act_fail, result, context);
      }
   }
}
