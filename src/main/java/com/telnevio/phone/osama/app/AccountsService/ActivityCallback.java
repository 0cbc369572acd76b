package com.telnevio.phone.osama.app.AccountsService;

import core.ResultHandler;

/**
 * Holds the activity that assigned it as moreInfoDialog.callback.
 */
public final class ActivityCallback implements ResultHandler {

    public final NewAccountOperActivity activity;

    public ActivityCallback(NewAccountOperActivity activity) {
        this.activity = activity;
    }

}
