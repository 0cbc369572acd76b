/*
 * Click handler that opens RemmittanceSendActivity from MainActivity1, supplying its title from
 * resources and operation id 75 through static fields.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.MainActivity1;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.RemmittanceSendActivity;

public final class RemittanceSendClickListener implements View.OnClickListener {
    public final MainActivity1 activity;

    public RemittanceSendClickListener(MainActivity1 activity) {
        this .activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity1 a = this .activity;
        RemmittanceSendActivity.title = a.getString(R.string.act_remmittance_send_title);
        // Because operationId is static, the value 75 remains for any later read until another
        // assignment; it is set before the Intent goes out.
        RemmittanceSendActivity.operationId = 75;
        Intent intent = new Intent(a.context, RemmittanceSendActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        a.context.startActivity(intent);
    }

}
