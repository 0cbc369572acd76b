package com.telnevio.phone.osama.app;

import android.view.View;
import android.widget.CheckBox;

public final class SaveLoginClickListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(View pView) {
        // The state is only read here; it is applied when the login button is pressed.
        ((CheckBox) pView).isChecked();
    }
}
