/*
 * Turns the category spinner's selection into Add_Cat_Activity.categoryToken. The one item label
 * tested yields "2", while any other item and an empty selection yield "1".
 */
package app.wifi.ui;

import android.view.View;
import android.widget.AdapterView;

import com.telnevio.phone.osama.app.wifi_service.Add_Cat_Activity;

public final class AddCatSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final Add_Cat_Activity activity;

    public AddCatSpinnerListener(Add_Cat_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The item's toString() text is what gets compared, so the label must match the adapter
        // item exactly, including case and spacing.
        String str = adapterView.getItemAtPosition(position).toString();
        str.getClass();
        if (!str.equals("فئة غير مفعلة")) {
            str.equals("فئة مفعلة");
            activity.categoryToken = "1";
        } else {
            activity.categoryToken = "2";
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        this.activity.categoryToken = "1";
    }
}
