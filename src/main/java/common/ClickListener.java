package common;

import android.view.View;

import com.telnevio.phone.osama.app.sim_store.Sim_StoreActivity;

/**
 * Click listener shared by several screens; type picks the branch and target is cast to the screen
 * that branch expects. Only type 6 (the "ready" card of the SIM store) is used.
 */
public final class ClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;

    public ClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 6:
            default:
                // The status cards open the operation list by order id: 0 to 4 and 6 come from the
                // other cards, 5 is the ready SIMs.
                ((Sim_StoreActivity) target).openOperation("5");
                break;
        }
    }
}
