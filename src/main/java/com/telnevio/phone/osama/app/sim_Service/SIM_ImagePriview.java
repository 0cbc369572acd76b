/*
 * Shows the drawable passed through previewDrawable in a zoomable PhotoView.
 */
package com.telnevio.phone.osama.app.sim_Service;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.github.chrisbanes.photoview.PhotoView;
import com.telnevio.phone.osama.app.R;

import androidx.appcompat.app.AppCompatActivity;

public class SIM_ImagePriview extends AppCompatActivity {
    /**
     * Set by the caller before this activity starts; a null value leaves the view without an
     * image.
     */
    public static Drawable previewDrawable;

    @Override
    @SuppressLint("WrongViewCast")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_priview_sim);
        PhotoView img=(PhotoView) findViewById(R.id.sim_image_view);
        try {
            // Any exception while setting the image is ignored, leaving the preview blank.
            img.setImageDrawable(previewDrawable);
        } catch (Exception ignored) {}
    }
}
