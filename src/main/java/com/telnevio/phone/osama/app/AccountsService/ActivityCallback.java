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

    /** Records the pending operation against the account that was just added. */
    @Override
    public void handleResult(String currencyName, String accountOID, boolean success) {
        activity.insertOperation(currencyName, accountOID);
    }
}
