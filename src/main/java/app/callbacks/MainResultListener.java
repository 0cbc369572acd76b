/*
 * Receives the text reply to the main screen's notification query. For the success status or HOLD
 * it opens the progress dialog and starts a delay thread whose handler parses the third field into
 * notification rows. Any other status shows a toast of the second field followed by a fixed Arabic
 * notice. Transport errors are ignored.
 */
package app.callbacks;

import android.widget.Toast;

import com.telnevio.phone.osama.app.MainActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

public final class MainResultListener implements getReqResult {

	public final MainActivity activity;

	public MainResultListener(final MainActivity a) {

		activity = a;

	}

	@Override
	public final void getValue(String msg) {
		String[] str = msg.split(MainActivity.instance.getResources().getString(R.string.smstext_parser));
		if (str[0].toUpperCase().equals(MainActivity.instance.getResources().getString(R.string.act_status_success)) || str[0].toUpperCase().equals("HOLD")) {
			AppGlobals.showProgressDialog(MainActivity.instance);
			final MainMessageHandler handler = new MainMessageHandler(activity, str[2]);
			final Thread delayThread = new MainDelayThread(handler);
			delayThread.start();
		} else {
			Toast.makeText(MainActivity.instance, str[1] + "لا توجد اي اشعارات جديدة", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void getErrorValue(String msg) {
	}
}
