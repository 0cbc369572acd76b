/*
 * Receives the outcome of an image pick on the add-network screen and the choice made in a
 * selector. On a successful pick it loads the bitmap through the activity's listener, stores
 * bitmap and URI in one of two slots chosen by the request code, then shows the image from that
 * URI on the matching button. accept stores the chosen item's tag on modeSpinner, which
 * NetworkSubmitListener later requires to be non-empty.
 */
package app.wifi.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.telnevio.phone.osama.app.wifi_service.Add_NetWork_Activity;

import app.callbacks.ImageResultListener;
import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;

// Stores and shows the images picked in Add_NetWork_Activity, and sets the modeSpinner tag from a selected item.
public final class ImagePickCallback implements ImageResultListener, ValueCallback {

    public final Add_NetWork_Activity activity;

    public ImagePickCallback(Add_NetWork_Activity a) {
        this.activity = a;
    }

    @Override
    public void onImageResult(boolean imageActivityResultOk, Bitmap resultBitmap, int requestCode, Uri selectedUri) {
        // A cancelled or failed pick leaves the stored images and both buttons unchanged.
        if (!imageActivityResultOk)
            return;

        Add_NetWork_Activity a = this.activity;

        // Request code 2 fills the second image; any other code fills the first one
        if (requestCode == 2) {
            a.thumbBitmap = a.listener.loadBitmap(selectedUri);
            a.thumbUri = selectedUri;
        } else {
            a.imageBitmap = a.listener.loadBitmap(selectedUri);
            a.imageUri = selectedUri;
        }

        Context context = a.context;
        try {
            Bitmap icon;
            // Only codes 1 and 2 refresh a button, so a code such as 3 fills the first slot above
            // but updates nothing on screen; the shown image is re-read from the stored URI, and a
            // null resultBitmap clears the button instead.
            if (requestCode == 1) {
                if (resultBitmap != null)
                    icon = MediaStore.Images.Media.getBitmap(context.getContentResolver(), a.imageUri);
                else
                    icon = null;
                a.photoButton.setImageBitmap(icon);
            } else if (requestCode == 2) {
                if (resultBitmap != null)
                    icon = MediaStore.Images.Media.getBitmap(context.getContentResolver(), a.thumbUri);
                else
                    icon = null;
                a.scanButton.setImageBitmap(icon);
            }
        } catch (Exception e) {
            // A failure while reading the image is shown as a toast, not thrown; the slot fields
            // set above keep their new values.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Sets modeSpinner tag to the selected value.
    @Override
    public void accept(Object result) {
        this.activity.modeSpinner.setTag(((TaggedText) result).tag);
    }
}
