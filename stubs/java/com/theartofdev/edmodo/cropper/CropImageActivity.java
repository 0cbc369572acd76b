// Stand-in for Android Image Cropper's CropImageActivity (com.theartofdev.edmodo.cropper): it does
// not crop; it returns the picked image's Uri as the result, or error code 204 when no image came.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        if (extras != null) {
            extras.setClassLoader(CropImageOptions.class.getClassLoader());
        }
        Uri source = extras != null ? (Uri) extras.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE) : null;
        CropImageOptions options = extras != null
                ? (CropImageOptions) extras.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS) : null;
        Exception error = null;
        try {
            if (options != null) {
                options.validate();
            }
            // The library's CropImageActivity opens an image picker when no source Uri is given.
            // This stub instead returns the error result at once.
            if (source == null) {
                error = new IllegalStateException("No image to crop");
            }
        } catch (IllegalArgumentException ex) {
            error = ex;
        }
        Intent result = new Intent();
        result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(source, error == null ? source : null, error));
        setResult(error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }
}
