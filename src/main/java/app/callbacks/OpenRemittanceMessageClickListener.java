/*
 * Click handler that opens OSR_Muttareb_MoneyActivity with a fixed title.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.MainActivity2;
import com.telnevio.phone.osama.app.sim_Service.OSR_Muttareb_MoneyActivity;

@SuppressWarnings("ALL")
public final class OpenRemittanceMessageClickListener implements View.OnClickListener {
    public final MainActivity2 activity;
    public OpenRemittanceMessageClickListener(MainActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) { // ✅ تنفيذ واجهة OnClickListener
        // The title is passed through a static field, so it must be assigned before startActivity
        // runs.
        OSR_Muttareb_MoneyActivity.title = "\u0627\u0631\u0633\u0627\u0644 \u0625\u0634\u0639\u0627\u0631 \u0627\u0644\u062d\u0648\u0627\u0644\u0629";
        Intent pageIntent = new Intent(activity.context, OSR_Muttareb_MoneyActivity.class);
        // NEW_TASK lets this start from a context that is not an Activity.
        pageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.context.startActivity(pageIntent);
    }
}
