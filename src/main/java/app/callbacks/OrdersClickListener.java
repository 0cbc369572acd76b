/*
 * Click handler that opens OrdersQueryActivity from MainActivity2 and configures it through static
 * fields: the title is cleared, the query mode set to 0 and the operation name set to
 * GETManualOps.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.MainActivity2;
import com.telnevio.phone.osama.app.OrdersOper.OrdersQueryActivity;

public final class OrdersClickListener implements View.OnClickListener {
    public final MainActivity2 activity;

    public OrdersClickListener(MainActivity2 activity) {
        this .activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity main = MainActivity.instance;
        // These statics belong to the class, so every launch reads the same values; each one is
        // reset here so values from an earlier launch are not carried over.
        OrdersQueryActivity.titleText = null;
        OrdersQueryActivity.queryMode = 0;
        OrdersQueryActivity.operationName = "GETManualOps";
        MainActivity2 a = this .activity;
        Intent intent = new Intent(a.context, OrdersQueryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        a.context.startActivity(intent);
    }
}
