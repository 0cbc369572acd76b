package app.wifi.ui;

import android.annotation.SuppressLint;
import android.view.View;

/** No-op click listener for the image button of a NetworkListAdapter item. */
public final class CardClickStub implements View.OnClickListener {
    /**
     * The suppression only affects lint. Clicks on the image button do nothing.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {}
}
