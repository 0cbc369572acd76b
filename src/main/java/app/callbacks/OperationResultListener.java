/*
 * Handles replies to the paged operation-list request. Each reply stops the pull-to-refresh
 * spinner and clears loadingMore, then splits the reply on '#'. A success reply, where part 0
 * matches the act_status_success resource or HOLD, carries rows in part 2 and needs at least three
 * parts. The listener parses those rows into operationRows, records the last row's first column as
 * pageToken, and signals resultHandler. Any other reply sets reachedEnd and shows the raw reply as
 * a failure alert.
 */
package app.callbacks;

import com.telnevio.phone.osama.app.OperationActivity;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;

import androidx.fragment.app.TextUtil;

import utils.AppUtils;

import java.lang.reflect.Array;

public final class OperationResultListener implements getReqResult {
    public final OperationActivity activity;

    public OperationResultListener(OperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getValue(String result) {
        this.activity.refreshLayout.setRefreshing(false);
        String[] parts = result.split("#");
        // Cleared for every reply, success or not, so the next page can be requested again.
        this.activity.loadingMore = false;
        if (parts[0].toUpperCase().equals(this.activity.context.getResources().getString(R.string.act_status_success)) || parts[0].toUpperCase().equals("HOLD")) {
            String hasmore = parts[2];
            OperationActivity operationActivity = this.activity;
            // Rows are reset before parsing. An empty part 2 leaves operationRows null, and
            // resultHandler is not signalled.
            operationActivity.operationRows = null;
            if (!hasmore.equals("")) {
                // Rows are separated by '::'. Each row is split by TextUtil.splitRow and replaces its
                // preallocated 8-column slot.
                String[] splitResult = hasmore.split("::");
                if (splitResult.length > 0) {
                    // The array is sized rows by 8, but each slot is then replaced by splitRow's
                    // array, so a row's real length is whatever splitRow returns.
                    this.activity.operationRows = (String[][]) Array.newInstance(String.class, new int[]{splitResult.length, 8});
                    int tmpIdx = 0;
                    for (String str : splitResult) {
                        String[] tmpRow = TextUtil.splitRow(str, "!!0", "!!");
                        this.activity.operationRows[tmpIdx] = tmpRow;
                        // Overwritten on every row, so after the loop it holds column 0 of the
                        // last row. That value becomes the token for the next page.
                        this.activity.pageToken = tmpRow[0];
                        tmpIdx++;
                    }
                    this.activity.resultHandler.sendEmptyMessage(0);
                }
            }
            this.activity.progressHud.dismiss();
            return;
        }
        // Any non-success reply marks the list as finished.
        this.activity.reachedEnd = true;
        this.activity.progressHud.dismiss();
        AppUtils.showAlert(result, this.activity.context.getResources().getString(R.string.act_fail), this.activity);
    }

    @Override
    public final void getErrorValue(String result) {
        // A transport error only stops the spinners. loadingMore and reachedEnd keep their values.
        this.activity.refreshLayout.setRefreshing(false);
        this.activity.progressHud.dismiss();
    }
}
