package com.telnevio.phone.osama.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import app.callbacks.AppGlobals;
import dialogs.DialogHelper;

/** Helpers shared by the Wi-Fi and SIM screen tests. */
public abstract class WifiSimTestBase extends ServerTestBase {

    /** The device plays the success sound: the host knows the app's raw sound. */
    @Before
    public void soundPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** The app's start: the splash syncs the catalogue into the local tables, then the agent registers and reaches home. */
    protected Activity openHome() throws Exception {
        return openHome(AGENT, PIN);
    }

    /** The same start, registered as another seeded user. */
    protected Activity openHome(String user, String pin) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        nextStarted(splash);
        idleUntil(() -> !AppGlobals.networkClient.getContent("About").isEmpty());
        return registerAndOpenHome(user, pin);
    }

    /** The row at a list position once the list shows it. */
    protected static View row(RecyclerView list, int position) throws InterruptedException {
        idleUntil(() -> {
            if (list.getLayoutManager() == null || list.getAdapter() == null || list.getAdapter().getItemCount() <= position) return false;
            if (list.getLayoutManager().findViewByPosition(position) == null) list.scrollToPosition(position);
            return list.getLayoutManager().findViewByPosition(position) != null;
        });
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger tap on a list row (the lists that react to touch, not to clicks). */
    protected static void tap(RecyclerView list, int position) throws InterruptedException {
        View child = row(list, position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(20);
    }

    /** Waits for a dialog (other than the progress one) showing a view with this id. */
    protected static Dialog dialogWith(int id) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** The message of the alert on screen once one shows; the alert is then closed. */
    protected static String alertText() throws InterruptedException {
        AlertDialog[] alert = new AlertDialog[1];
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)) alert[0] = (AlertDialog) d;
            return alert[0] != null;
        });
        String message = text(alert[0], android.R.id.message);
        alert[0].dismiss();
        return message;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Picks the item at a position from an EditSpinner's list, as a finger would. */
    protected static void pick(Activity a, int id, int position) {
        EditSpinner spinner = a.findViewById(id);
        spinner.showList();
        spinner.popup.performItemClick(position);
    }

    /** Chooses an option of the action sheet (a list alert) on screen. */
    protected static void choose(int position) throws InterruptedException {
        AlertDialog[] sheet = new AlertDialog[1];
        idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getListView() != null) sheet[0] = (AlertDialog) d;
            return sheet[0] != null;
        });
        sheet[0].getListView().performItemClick(null, position, position);
        idleFor(10);
    }

    /** Answers the yes/no question on screen with yes. */
    protected static void answerYes() throws InterruptedException {
        idleUntil(() -> DialogHelper.dialog != null);
        ((AlertDialog) DialogHelper.dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** A photo file as the gallery would hand it over. */
    protected static Uri photo() throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Takes a photo from the gallery through the app's picker screen, which the button opens. */
    protected static void pickPhoto(Activity host, int buttonId) throws Exception {
        host.findViewById(buttonId).performClick();
        Activity gallery = open(shadowOf(host).getNextStartedActivity());
        gallery.findViewById(R.id.btn_gallery).performClick();
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo()));
        idleFor(10);
    }

    /** Attaches a document photo: the button opens the gallery chooser, the picked photo goes through the crop screen. */
    protected static void attachPhoto(Activity screen, int buttonId) throws Exception {
        screen.findViewById(buttonId).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo()));
        Intent cropping = shadowOf(screen).getNextStartedActivity();
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        shadowOf(screen).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idleFor(10);
    }

    /** The confirm screen (YMDialog) that a payment opens: continue with it. */
    protected static void confirmPayment(Activity from) throws Exception {
        open(shadowOf(from).getNextStartedActivity()).findViewById(R.id.btn_cont).performClick();
    }
}
