/*
 * Click handler for the payment card on the main screen: it sets MainPaymentActivity's screen
 * title from a string resource and starts that activity in a new task, using MainActivity.instance
 * as the context.
 */
package com.telnevio.phone.osama.app;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.mobile_payment.MainPaymentActivity;

public final class PaymentOpenListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    MainPaymentActivity.screenTitle = MainActivity.instance.getResources().getString(R.string.lyt_mobopayment_label);
    Intent i = new Intent(MainActivity.instance, MainPaymentActivity.class);
    // The title goes through a static field set before the start.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    MainActivity.instance.startActivity(i);
  }
}
