/*
 * Drives the agent sign-up form and the terms and policy pages through the real screens, starting
 * from a first launch whose settings sync fills the local lists. The form test fills every field,
 * including list picks, a picked date and two photos. It then checks that a mismatched password is
 * refused and that the request succeeds once. A repeat submission gets an error. The policy test
 * opens the terms and policy pages from Register, registers the device, and opens the policy again
 * from the Login screen that a second launch shows.
 */
package com.telnevio.phone.osama.app;

import static com.telnevio.phone.osama.app.PasswordCodeTest.click;
import static com.telnevio.phone.osama.app.StartRegisterLoginTest.alertText;
import static com.telnevio.phone.osama.app.StartRegisterLoginTest.str;
import static com.telnevio.phone.osama.app.StartRegisterLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.callbacks.AppGlobals;

/** Jobs 6-7: the new agent request form, and the policy and terms pages reached from Register and Login. */
public class NewAgentPolicyTest extends ServerTestBase {

    /** Starts the app on a fresh device: the settings sync fills the local lists, then Register opens. */
    Activity firstRunRegister() throws Exception {
        // On a device that is not yet registered, the splash screen starts Register; that started
        // intent is taken and opened.
        Activity register = open(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        // The sync runs in the background, so this waits for the terms text; the terms page test
        // compares against that same text.
        idleUntil(() -> !AppGlobals.networkClient.getContent("Conditions").isEmpty());
        return register;
    }

    /**
     * The list is shown first so its popup holds the items; position is a zero-based index into
     * that list.
     */
    static void pick(EditSpinner spinner, int position) {
        spinner.showList();
        spinner.popup.performItemClick(position);
    }

    /** Picks a photo in the gallery chooser the screen opens; the crop stand-in hands it back. */
    static void pickPhoto(Activity form, int color) throws Exception {
        form.findViewById(R.id.sim_btn_image).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The name carries the colour as a signed int, so the two calls write different files, for
        // example 0xff3366cc gives id-13408564.png with a minus sign before the digits.
        File f = new File(form.getCacheDir(), "id" + color + ".png");
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the chooser makes the form start its crop screen with the picked file.
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The crop screen's own result code and intent go back to the form, as if the user had
        // confirmed the crop.
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void newAgentRequestIsSentWithListsDateAndTwoPhotosAndStoredOnce() throws Exception {
        Activity form = click(firstRunRegister(), R.id.btn_sign_up);
        assertTrue(form instanceof EXT_NewUserActivity);
        type(form, R.id.txt_user_mobile, "771234567");
        // Typing the mobile number also fills the user id field with it.
        assertEquals("771234567", ((TextView) form.findViewById(R.id.txt_user_id)).getText().toString());
        type(form, R.id.fst_name, "سالم");
        type(form, R.id.scnd_name, "أحمد");
        type(form, R.id.thrd_name, "علي");
        type(form, R.id.frth_name, "الحكيمي");
        type(form, R.id.txt_user_pwd, "4455");
        type(form, R.id.txt_user_job, "تاجر");
        type(form, R.id.txt_user_adrs, "شارع تعز");
        type(form, R.id.txt_comm_name, "بقالة الأمل");
        pick(form.findViewById(R.id.txt_user_prov), 0);
        pick(form.findViewById(R.id.txt_user_gove), 1);
        // The second governorate offered for the first province is this one, so the governorate
        // list follows the picked province.
        assertEquals("معين", ((TextView) form.findViewById(R.id.txt_user_gove)).getText().toString());
        pick(form.findViewById(R.id.spn_pers_type), 0);
        type(form, R.id.txt_pers_no, "01010101");

        form.findViewById(R.id.btn_issue_date).performClick();
        Activity picker = open(nextStarted(form));
        picker.findViewById(R.id.btn_setdate).performClick();
        // The date picker writes the date back as yyyy/MM/dd.
        assertTrue(((TextView) form.findViewById(R.id.txt_issue_date)).getText().toString().matches("\\d{4}/\\d{2}/\\d{2}"));

        pickPhoto(form, 0xff3366cc);
        pickPhoto(form, 0xffcc6633);
        assertNotNull(((BitmapDrawable) ((ImageView) form.findViewById(R.id.sim_btn_pers_face2)).getDrawable()).getBitmap());

        form.findViewById(R.id.chk_policy).performClick();
        type(form, R.id.txt_conf_pwd, "4456");
        form.findViewById(R.id.btn_submit).performClick();
        // The confirmation 4456 does not match the password 4455, so the form shows the password
        // error.
        assertEquals(str(R.string.act_passworderror), alertText());   // refused before sending
        type(form, R.id.txt_conf_pwd, "4455");
        form.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> str(R.string.success_proc).equals(alertText()));
        assertEquals(str(R.string.success_proc), alertText());

        // the server keeps the request: the same mobile number cannot ask again
        ShadowAlertDialog.reset();
        form.findViewById(R.id.btn_submit).performClick();
        // The earlier dialogs were cleared, so any alert now is the reply to this second
        // submission.
        idleUntil(() -> alertText() != null);
        assertTrue(alertText(), alertText().startsWith("(0x201)"));
    }

    @Test
    public void policyAndTermsOpenFromRegisterAndLogin() throws Exception {
        Activity register = firstRunRegister();
        Activity terms = click(register, R.id.btn_subscriber);
        assertTrue(terms instanceof SubscribeActivity);
        assertEquals(AppGlobals.networkClient.getContent("Conditions"),
                shadowOf((android.webkit.WebView) terms.findViewById(R.id.iweb_view)).getLastLoadDataWithBaseURL().data);
        assertTrue(click(register, R.id.txtpolicyread3) instanceof PrivecyPoliceyView);
        // after registering, the launcher opens Login, which links to the policy as well
        type(register, R.id.txt_userid, AGENT);
        type(register, R.id.txt_pincode, PIN);
        register.findViewById(R.id.chk_policy1).performClick();
        register.findViewById(R.id.btn_save).performClick();
        // Takes the screen Register starts after saving without opening it.
        nextStarted(register);
        // A second launch of the now registered device leads to Login instead of Register.
        Activity login = open(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        Activity policy = click(login, R.id.txtpolicyread);
        assertTrue(policy instanceof PrivecyPoliceyView);
        // Unlike the terms, the policy page loads a URL naming Privacy.html.
        assertTrue(shadowOf((android.webkit.WebView) policy.findViewById(R.id.iweb_view1)).getLastLoadedUrl().contains("Privacy.html"));
    }
}
