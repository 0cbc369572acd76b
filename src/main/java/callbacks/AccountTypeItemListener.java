package callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.telnevio.phone.osama.app.Reports.AccountRepActivity;

/**
 * Account kind spinner of AccountRepActivity: the picked position is kept as a 1-based code, which
 * the statement request sends as its last field.
 */
public final class AccountTypeItemListener implements AdapterView.OnItemSelectedListener {
    public final AccountRepActivity activity;

    public AccountTypeItemListener(AccountRepActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.accountType = String.valueOf(position + 1);
        activity.accountTypeSpinner.setTag(activity.accountType);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        activity.accountType = "";
        activity.accountTypeSpinner.setTag("");
    }
}
