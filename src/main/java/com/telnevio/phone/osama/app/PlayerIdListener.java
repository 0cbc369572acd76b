/*
 * Receives the Firebase messaging token requested in App.onCreate and ignores failed tasks. It
 * stores a successful result in Crypto.playerId and in preferences under GT_PLAYER_ID, swallowing
 * any storage error.
 */
package com.telnevio.phone.osama.app;

import com.telnevio.phone.osama.app.web.Crypto;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class PlayerIdListener implements OnCompleteListener<String> {
    @Override
    public final void onComplete(Task<String> task) {
        if (!task.isSuccessful())
            return;
        Crypto.playerId = task.getResult();
        try {
            App.prefs.putString("GT_PLAYER_ID", Crypto.playerId);
        } catch (Exception ex) {
        }
    }
}
