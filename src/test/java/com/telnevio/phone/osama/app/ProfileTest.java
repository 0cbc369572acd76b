/*
 * Walks the profile screen through a full round trip under Robolectric: it opens from the home
 * drawer, waits for the server's data, edits fields, picks the first commission category and sets
 * a front ID photo. The photo goes through the chooser, then a real CropImageActivity, whose
 * result is fed back into the profile screen. After saving and seeing the success alert, it opens
 * the profile again and checks that the edited values and the photo's delete button come back.
 */
package com.telnevio.phone.osama.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The profile screen: load from the server, edit, pick an ID photo from the gallery, save; the next load shows it. */
public class ProfileTest extends HomeTestBase {

    @Test
    public void profileLoadsEditsPicksAPhotoAndSaves() throws Exception {
        MainActivity home = home();
        // Drawer item 9 opens the profile screen; home and drawer come from HomeTestBase.
        drawer(home, 9);
        sys_ProfileActivity profile = (sys_ProfileActivity) open(nextStarted(home));
        // The name field stays empty until the server's reply fills it, so this wait marks the end
        // of loading.
        idleUntil(() -> profile.txt_user_name.getText().length() > 0);
        assertEquals("وكيل الزبيري", profile.txt_user_name.getText().toString());
        assertEquals("777100100", profile.mobileNumberText.getText().toString());
        assertEquals("مؤسسة الزبيري", profile.Comm_name.getText().toString());

        type(profile, R.id.txt_email, "zubairi@example.com");
        type(profile, R.id.txt_Comm_name, "مؤسسة الزبيري للاتصالات");
        type(profile, R.id.txtjob, "تاجر");
        // Picks the first entry of the category list, using SubUsersTest's helper.
        SubUsersTest.pick(profile, R.id.comm_cate, 0);
        // gallery -> crop -> the front ID photo
        profile.findViewById(R.id.btn_image).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Answers the chooser with the temp picture as the gallery result, which makes the screen
        // ask for a crop next.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo()));
        Intent cropRequest = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Runs the cropper on the screen's own request, then hands its result code and intent back
        // as the crop result.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        shadowOf(profile).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(View.VISIBLE, profile.frontImageView.getVisibility());

        // Keeps the current dialog so the wait can tell when the save's reply brings a new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        profile.saveCmdBtn.performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        assertEquals("تمت العملية بنجاح", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        drawer(home, 9);
        sys_ProfileActivity again = (sys_ProfileActivity) open(nextStarted(home));
        idleUntil(() -> again.Comm_name.getText().length() > 0);
        assertEquals("مؤسسة الزبيري للاتصالات", again.Comm_name.getText().toString());
        assertEquals("zubairi@example.com", again.emailText.getText().toString());
        assertEquals("تاجر", again.txtjob.getText().toString());
        // The category picked earlier comes back with its name from the server.
        assertEquals("عمولة الوكلاء", again.commissionCategorySpinner.getText().toString());
        // A visible delete button shows that the saved front photo came back with the profile.
        assertEquals(View.VISIBLE, again.frontImageDeleteButton.getVisibility());
    }

    static void type(Activity a, int id, String text) {
        // Unlike the other files' type helpers, this one does not idle after setting the text.
        EditText field = a.findViewById(id);
        field.setText(text);
    }

    /** A small picture in the app's files, as the gallery would hand it over. */
    static Uri photo() throws Exception {
        // A small 40 by 30 bitmap filled blue, written out as a PNG to a temp file whose file URI
        // stands for the gallery's reply.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        File f = File.createTempFile("id_front", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }
}
