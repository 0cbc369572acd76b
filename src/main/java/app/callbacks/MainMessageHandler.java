/*
 * Handler that, on any message, rebuilds the main screen's notification rows from the payload and
 * then signals the screen's operation handler. Rows are split on "::", and TextUtil.splitRow
 * splits each row into columns. An empty payload, or one that yields no rows, leaves the table
 * null and sends no signal.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;

import com.telnevio.phone.osama.app.MainActivity;

public final class MainMessageHandler extends Handler {

	public final MainActivity activity;
	public final String payload;

	public MainMessageHandler(final MainActivity a, final String msg){
		activity = a;
		payload = msg;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.notificationOrderInfo = null;
		if (!payload.equals("")) {
			final String[] pendingRows = payload.split("::");
			final int len = pendingRows.length;
			if (len > 0) {
				activity.notificationOrderInfo = new String[len][8];

				int count = 0;
				for (String row : pendingRows) {
					String[] cols = androidx.fragment.app.TextUtil.splitRow(row, "!!0", "!!");
					activity.notificationOrderInfo[count] = cols;

					count += 1;
				}

				activity.operationHandle.sendEmptyMessage(0);
			}
		}
	}
}
