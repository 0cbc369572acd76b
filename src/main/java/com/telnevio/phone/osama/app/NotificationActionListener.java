/*
 * Implements the confirm-dialog callback but ignores its result, so confirming or cancelling
 * triggers nothing.
 */
package com.telnevio.phone.osama.app;

import dialogs.ConfirmCallback;

public final class NotificationActionListener implements ConfirmCallback {
    @Override
    public final void onResult(boolean isConfirmed) {

    }
}
