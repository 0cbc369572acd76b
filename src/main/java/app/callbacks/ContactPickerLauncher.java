/*
 * The constructor opens a phone-number picker when READ_CONTACTS is granted. Otherwise it opens
 * PermLay to ask for that permission.
 */
package app.callbacks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Contacts;

import com.telnevio.phone.osama.app.AccountsService.moreInfoDialog;
import com.telnevio.phone.osama.app.PermLay;

import androidx.core.app.ActivityCompat;

@SuppressWarnings("ALL")
public final class ContactPickerLauncher {

    public ContactPickerLauncher(moreInfoDialog act1, moreInfoDialog act2) {
        boolean showRationale = PermissionActivity.showRationale;
        // act1 is used for the permission check and the fallback screen. act2 starts the picker
        // and receives its result.
        if (androidx.core.content.ContextCompat.checkSelfPermission(act1, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
            // This MIME type limits the picker to phone-number entries.
            intent.setType("vnd.android.cursor.dir/phone_v2");
            // Request code 1 identifies this pick in act2's onActivityResult.
            ActivityCompat.startActivityForResult(act2, intent, 1, null);
        } else {
            Intent dialogIntent = new Intent(act1, PermLay.class);
            // PermLay receives PermType 3 and a fixed explanation text. Its static appContext is
            // set to act1 before the launch.
            dialogIntent.putExtra("PermType", 3);
            dialogIntent.putExtra("PermDetail","\u0644\u063a\u0631\u0636  \u0639\u0631\u0636 \u0627\u0633\u0645\u0627\u0621 \u0627\u0644\u0639\u0645\u0644\u0627\u0621 \u0627\u0644\u0631\u062c\u0627\u0621 \u0627\u0644\u0633\u0645\u0627\u062d \u0644\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0648\u0635\u0648\u0644 \u0627\u0644\u0649 \u062c\u0647\u0627\u062a \u0627\u0644\u0627\u062a\u0635\u0627\u0644");
            PermLay.appContext = act1;
            act1.startActivity(dialogIntent);
        }
    }
}
