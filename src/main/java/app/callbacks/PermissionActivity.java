/*
 * Base activity for requesting a single runtime permission and reacting to the result.
 * requestPermission checks the permission, collects what still needs asking and calls
 * ActivityCompat.requestPermissions with requestCode set to 1. The system then calls
 * onRequestPermissionsResult, which logs success. If any result is denied and the static
 * showRationale flag is set, it also shows a dialog whose positive button opens the app settings.
 * hasStoragePermission is a standalone check for write access to external storage.
 */
package app.callbacks;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.telnevio.phone.osama.app.R;

import java.util.ArrayList;

public class PermissionActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Static flag shared by all instances. Only this flag, not the local of the same name in
     * requestPermission, controls whether the settings dialog appears.
     */
    public static boolean showRationale = false;

    /**
     * Matched against the code passed back in onRequestPermissionsResult; requestPermission sets
     * it to 1 before asking.
     */
    public int requestCode = 153;

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == this.requestCode) {
            // Starts true and flips on the first non-granted entry, so an empty result array
            // counts as all granted.
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    allGranted = true;
                } else {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                int result = -1;
                if (grantResults.length > 0) {
                    result = grantResults[0];
                }
                Log.d("MPermissions", "Get permission successfully=" + this.requestCode);
            } else {
                Log.d("MPermissions", "Failed to get permission=" + this.requestCode);
                // Without showRationale, a denial is only logged.
                if (showRationale) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this).
                            setTitle("تحذير").
                            setMessage(getString(R.string.ask_permission)).
                            setNegativeButton("الغاء", new EmptyClickListener()).
                            setPositiveButton("المزيد", new OpenAppSettingsListener(this));
                    dialog.create().show();
                }
            }
        }
    }

    public final void requestPermission(Context context, String permission) {

        // Overwrites the field so the later result callback matches this request.
        requestCode = 1;

        String[] permissions = new String[1];
        permissions[0] = permission;

        boolean hasAllPermission = true;
        // Below API 23 permissions are granted at install, so the check is skipped and the
        // permission counts as held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A null context falls back to this activity for this self-check only.
            Context checkContext = context != null ? context : this;

            int result_flag = androidx.core.content.ContextCompat.checkSelfPermission(checkContext, permission);
            hasAllPermission = result_flag == PackageManager.PERMISSION_GRANTED;
        }

        if (hasAllPermission) {
            Log.d("MPermissions", "Get permission successfully=" + requestCode);
        } else {
            ArrayList<String> deniedPermissions = new ArrayList<>();
            for (String permissionItem : permissions) {
                // Each permission is checked again. A missing one is always asked for, while a
                // granted one is asked again only when the system says a rationale should be
                // shown.
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permissionItem) ==
                        PackageManager.PERMISSION_GRANTED) {
                    // granted, but asked again where a rationale should be shown
                    Activity activity = (Activity) context;
                    // This local shadows the static showRationale and only decides whether a
                    // granted permission is listed again.
                    boolean showRationale = false;
                    // For POST_NOTIFICATIONS the rationale is asked only from Android 13 (API 33)
                    // on.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", permissionItem))
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionItem);
                    }
                    if (showRationale) {
                        deniedPermissions.add(permissionItem);
                    }
                } else {
                    // not has permission
                    deniedPermissions.add(permissionItem);
                }
            }
            String[] permissionList = new String[deniedPermissions.size()];
            deniedPermissions.toArray(permissionList);
            // context must be an Activity, or the cast throws; the result is delivered to that
            // activity's onRequestPermissionsResult.
            androidx.core.app.ActivityCompat.requestPermissions((Activity) context, permissionList, requestCode);
        }
    }

    public static boolean hasStoragePermission(Context context) {

        // Checked on every API level; returns true only for PERMISSION_GRANTED.
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int permissionResult = androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
        return permissionResult == PackageManager.PERMISSION_GRANTED;
    }
}
