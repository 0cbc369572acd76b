/*
 * Shows the db_misseddb string in a long toast over the service's activity. It is the same toast
 * that OperatorsLoaderThread posts inline when its query returns no cursor.
 */
package app.ui;

import android.widget.Toast;

import com.telnevio.phone.osama.app.OtherServices.MainOtherSer;
import com.telnevio.phone.osama.app.R;

public final class MissedDbToastRunnable implements Runnable {

    public final MainOtherSer service;

    public MissedDbToastRunnable(MainOtherSer service) {
        this.service = service;
    }

    @Override
    public void run() {
        Toast.makeText(service.activity, service.activity.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
    }
}
