package games;

import android.widget.Toast;

import com.telnevio.phone.osama.app.InterntPurches.Main_Purches;
import com.telnevio.phone.osama.app.R;

/**
 * Posted to the UI thread when the local database cannot be read: tells the user that the data
 * is missing and has to be synchronised again.
 */
public final class ReloadGamesTask implements Runnable {
    public final Main_Purches activity;

    public ReloadGamesTask(Main_Purches activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, activity.getResources().getString(R.string.db_misseddb), Toast.LENGTH_LONG).show();
    }
}
