/*
 * Lets the user get an image through the camera, gallery and cancel buttons. Each of these
 * listeners is given this activity and a number. Images come back through onActivityResult, are
 * decoded into a Bitmap, and are reported to the static listener along with the static
 * orientation. Request codes 6, 4 and 5 read the image URI from the returned intent. Codes 1, 2
 * and 3 decode from imageUri, so that field must be set before those results arrive.
 */
package com.telnevio.phone.osama.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Button;

import listeners.ClickListener;

import java.io.FileDescriptor;
import java.io.IOException;

import app.callbacks.ImageResultListener;

import app.channel.ui.ClickActionListener;

import app.click.ClickDispatcher;

public class GalleryActivity extends Activity {

    /**
     * Static result receiver. Every result branch and the back key call it, so it must be set
     * before the activity starts.
     */
    public static ImageResultListener  listener;
    /**
     * Passed through unchanged in every call to the listener.
     */
    public static int orientation;
    /**
     * Source URI read by request codes 1, 2 and 3. Nothing in this class assigns it.
     */
    public Uri imageUri;
    public GalleryActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        activity = this;
        final Button btnCamera = (Button) findViewById(R.id.btn_camera);
        btnCamera.setOnClickListener(new ClickActionListener(1, activity));

        final Button btnGallery = (Button) findViewById(R.id.btn_gallery);
        btnGallery.setOnClickListener(new ClickDispatcher(3, activity));

        final Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new ClickListener(2, activity));



    }


    /**
     * Opens a read-only descriptor through the content resolver and decodes it. The descriptor is
     * closed in finally even if decoding throws. BitmapFactory returns null for data it cannot
     * decode, and that null is passed on as a success.
     */
    public final Bitmap loadBitmap(Uri selectedImage) throws IOException {

        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(selectedImage, "r");
        Bitmap image;
        try {
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        } finally {
            parcelFileDescriptor.close();
        }

        return image;

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        Uri selectedImage;
        Bitmap image;

        // For codes 6, 4 and 5, a result other than OK never calls the listener and only reaches
        // the final finish(). An empty URI path finishes with no callback at all. An IOException
        // reports failure with the URI.
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                selectedImage = imageReturnedIntent.getData();
	                if (selectedImage.getPath().equals("")) {
	                    finish();
	                    return;
	                }
	                try {
	                    listener.onImageResult(true, loadBitmap(selectedImage), orientation, selectedImage);
	                } catch (IOException ex) {
	                    listener.onImageResult(false, null, orientation, selectedImage);
	                }
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                selectedImage = imageReturnedIntent.getData();
	                if (selectedImage.getPath().equals("")) {
	                    finish();
	                    return;
	                }
	                try {
	                    listener.onImageResult(true, loadBitmap(selectedImage), orientation, selectedImage);
	                } catch (IOException ex) {
	                    listener.onImageResult(false, null, orientation, selectedImage);
	                }
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                selectedImage = imageReturnedIntent.getData();
	                if (selectedImage.getPath().equals("")) {
	                    finish();
	                    return;
	                }
	                try {
	                    listener.onImageResult(true, loadBitmap(selectedImage), orientation, selectedImage);
	                } catch (IOException ex) {
	                    listener.onImageResult(false, null, orientation, selectedImage);
	                }
            }
        } else if (requestCode == 3) {
            try {
                if (resultCode != RESULT_OK) {
                    listener.onImageResult(false, null, orientation, imageUri);
                } else {
                    image = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    listener.onImageResult(true, image, orientation, imageUri);
                }
            } catch (Exception e) {
                listener.onImageResult(false, null, orientation, imageUri);
            }
        } else if (requestCode == 1) {
            try {
                if (resultCode != RESULT_OK) {
                    listener.onImageResult(false, null, orientation, null);
                } else {
                    image = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    listener.onImageResult(true, image, orientation, null);
                }
            } catch (Exception e) {
                listener.onImageResult(false, null, orientation, null);
            }
        } else if (requestCode == 2) {
            try {
                if (resultCode != RESULT_OK) {
                    listener.onImageResult(false, null, orientation, null);
                } else {
                    image = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    listener.onImageResult(true, image, orientation, null);
                }
            } catch (Exception e) {
                listener.onImageResult(false, null, orientation, null);
            }
        }

        // Runs for every request code, including unknown ones. The only exceptions are the
        // empty-path cases, which have already finished and returned.
        finish();
    }

    @Override
    public final void onBackPressed() {
        // super is not called, so the back key does not close the activity. It only reports a
        // failure with no image and no URI.
        listener.onImageResult(false, null, orientation, null);
    }
}
