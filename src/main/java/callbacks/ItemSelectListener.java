package callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.telnevio.phone.osama.app.sim_NewService.New_Sim_Activity;

/**
 * The operator picked in the new-SIM form: positions 0 to 3 are sim_type "1" (Yemen Mobile) to "4".
 * The number/programmed choice and VoLTE apply to Yemen Mobile only; the operation code and its
 * price follow the new type.
 */
public final class ItemSelectListener implements AdapterView.OnItemSelectedListener {

    public final New_Sim_Activity activity;

    public ItemSelectListener(New_Sim_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        New_Sim_Activity a = activity;
        a.sim_type = String.valueOf(position + 1);
        a.comboOprator.setTag(a.sim_type);
        int ym = a.sim_type.equals("1") ? View.VISIBLE : View.GONE;
        a.rdoYmGroup.setVisibility(ym);
        a.volteCheck.setVisibility(ym);
        a.updateOperationCode();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
