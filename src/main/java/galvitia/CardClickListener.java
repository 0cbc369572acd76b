/*
 * Forwards a card tap to the store activity's openOperation, with a code picked by the mode fixed
 * at construction. Mode 0 passes "3", and every other mode passes "6".
 */
package galvitia;

import android.view.View;

import com.telnevio.phone.osama.app.sim_store.Sim_StoreActivity;

public final class CardClickListener implements View.OnClickListener {

    public final int mode;
    public final Sim_StoreActivity activity;

    public CardClickListener(Sim_StoreActivity sim_StoreActivity, int i) {
        this.mode = i;
        this.activity = sim_StoreActivity;
    }

    @Override
    public final void onClick(View view) {
        Sim_StoreActivity sim_StoreActivity;
        switch (this.mode) {
            case 0:
                sim_StoreActivity = this.activity;
                sim_StoreActivity.openOperation("3");
                return;
            // Any nonzero mode, negative ones included, lands here.
            default:
                sim_StoreActivity = this.activity;
                sim_StoreActivity.openOperation("6");
                return;
        }
    }
}
