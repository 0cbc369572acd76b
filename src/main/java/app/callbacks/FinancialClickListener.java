/*
 * Click handler that launches the FinancialOper screen from MainActivity2 and hands it a title
 * through a static field instead of an Intent extra.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.MainActivity2;
import com.telnevio.phone.osama.app.MangmentOper.FinancialOper;
import com.telnevio.phone.osama.app.R;

public final class FinancialClickListener implements View.OnClickListener {
    public final MainActivity2 activity;

    public FinancialClickListener(MainActivity2 activity) {
        this .activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity2 a = this .activity;
        // The title is stored before the Intent is built, so it is already in place when
        // FinancialOper starts.
        FinancialOper.pageTitle = a.context.getResources().getString(R.string.txt_mng);
        Intent intent = new Intent(a.context, FinancialOper.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        a.context.startActivity(intent);
    }
}
