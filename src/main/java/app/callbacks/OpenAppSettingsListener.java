/*
 * Dialog button listener that opens the system app-details settings page for this app, where the
 * user can grant permissions by hand.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class OpenAppSettingsListener implements DialogInterface.OnClickListener {

    public final PermissionActivity activity;

    public OpenAppSettingsListener(PermissionActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        final Context context = activity;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings screen picks the app from a package: URI, e.g. package:<package name>.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }
}
