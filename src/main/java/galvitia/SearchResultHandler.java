package galvitia;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.sim_store.UsersList;

import java.lang.reflect.Array;

public final class SearchResultHandler extends Handler {
    public final UsersList usersList;
    public final String query;

    public SearchResultHandler(UsersList usersList, String str) {
        this.usersList = usersList;
        this.query = str;
    }

    @Override
    public final void handleMessage(Message message) {
        // Results are cleared first, so an empty query leaves them null and listHandler is never
        // notified.
        this.usersList.results = null;
        if (!this.query.equals("")) {
            // Rows are separated by "::", each row is parsed into three fields
            String[] split = this.query.split("::");
            if (split.length > 0) {
                // Allocates one row of three per "::" segment. Each row is then replaced by the
                // array TextUtil.splitRow returns for that segment.
                this.usersList.results = (String[][]) Array.newInstance(String.class, new int[]{split.length, 3});
                int i = 0;
                for (String str : split) {
                    this.usersList.results[i] = TextUtil.splitRow(str, "!!0", "!!");
                    i++;
                }
                // listHandler is notified only after every row is filled.
                this.usersList.listHandler.sendEmptyMessage(0);
            }
        }
    }
}
