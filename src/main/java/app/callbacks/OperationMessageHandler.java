/*
 * Handler that, on any message, rebuilds the operations screen's row table from the payload and
 * then signals the screen's rows handler. Rows are split on "::", and TextUtil.splitRow splits
 * each row into columns. The first column of each row overwrites the page key, so the last row's
 * value remains. An empty payload leaves the table null and sends no signal.
 */
package app.callbacks;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.telnevio.phone.osama.app.OperationAppActivity;

public final class OperationMessageHandler extends Handler {

	public final OperationAppActivity activity;
	public final String payload;

	public OperationMessageHandler(final OperationAppActivity a, final String msg){
		activity = a;
		payload = msg;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public final void handleMessage(Message msg) {
		activity.operationRows = null;
		if (!payload.equals("")) {
			final String[] operationRows = payload.split("::");
			final int len = operationRows.length;
			if (len > 0) {
				activity.operationRows = new String[len][8];

				int count = 0;
				for (String row : operationRows) {
					String[] cols = androidx.fragment.app.TextUtil.splitRow(row, "!!0", "!!");
					activity.operationRows[count] = cols;
					activity.pageKey = cols[0];

					count += 1;
				}

				activity.rowsHandler.sendEmptyMessage(0);
			}
		}
	}
}
