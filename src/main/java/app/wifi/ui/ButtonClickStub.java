package app.wifi.ui;

import android.view.View;

/** No-op click listener for the card view of a NetworkListAdapter item. */
public final class ButtonClickStub implements View.OnClickListener {
    /**
     * Makes the card clickable but takes no action.
     */
    @Override
    public void onClick(View v) {}
}
