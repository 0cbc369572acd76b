package callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.telnevio.phone.osama.app.sim_NewService.SIM_AllMissedActivity;

/**
 * The operator picked in the lost-SIM form: positions 0 to 3 are simType "1" (Yemen Mobile, priced
 * by the RUIM/programmed radios) to "4". The other operators are priced by the postpaid/prepaid
 * group, which is shown for them only.
 */
public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

    public final SIM_AllMissedActivity activity;

    public SpinnerItemListener(SIM_AllMissedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SIM_AllMissedActivity a = activity;
        a.simType = String.valueOf(position + 1);
        a.companySpinner.setTag(a.simType);
        // The service code is chosen anew for the new operator.
        a.serviceCode = null;
        a.amountView.setText("");
        if (a.simType.equals("1")) {
            a.typeRadioGroup.setVisibility(View.GONE);
        } else {
            a.typeRadioGroup.clearCheck();
            a.typeRadioGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
