/*
 * Click handler that starts WiFiActivity from MainActivity2 with NEW_TASK, handing over the
 * txt_wifi string as its page title through a static field written before the Intent is sent.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.MainActivity2;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.wifi_service.WiFiActivity;

public final class WiFiClickListener implements View.OnClickListener {
    public final MainActivity2 activity;

    public WiFiClickListener(MainActivity2 activity) {
        this .activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity2 a = this .activity;
        WiFiActivity.pageTitle = a.context.getResources().getString(R.string.txt_wifi);
        Intent intent = new Intent(a.context, WiFiActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        a.context.startActivity(intent);
    }
}
