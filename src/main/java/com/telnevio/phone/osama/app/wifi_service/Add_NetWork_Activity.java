/*
 * A custom LinearLayout that inflates the add-network form into itself and can open the gallery
 * screen. Its spinner, input, image URI and bitmap fields are declared here but are not filled by
 * this code. openGallery passes its request code through the static GalleryActivity.orientation
 * field before starting that activity.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.telnevio.phone.osama.app.EditSpinner;
import com.telnevio.phone.osama.app.GalleryActivity;
import com.telnevio.phone.osama.app.R;

import helpers.SpinnerHelper;

import imaging.ImageListener;

public class Add_NetWork_Activity extends LinearLayout
{

    public static final int NO_SELECTION;
    public final Context context;
    public ImageListener listener;
    public EditSpinner typeSpinner;
    public EditSpinner modeSpinner;
    public EditText networkNameInput;
    public EditText passwordInput;
    public EditText keyInput;
    public ImageButton photoButton;
    public ImageButton scanButton;
    public SpinnerHelper dataSource;
    public Uri thumbUri;
    public Uri imageUri;
    public Bitmap thumbBitmap;
    public Bitmap imageBitmap;

    public Add_NetWork_Activity(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a null root, the inflated view loses its own layout_ attributes; addView then
        // attaches it using this layout's default parameters.
        View view = inflater.inflate(R.layout.content_addnw, null);
        addView(view);
    }

    public static void openGallery(Add_NetWork_Activity activity, int requestCode)
    {
        // Static hand-off: GalleryActivity reads the value from a shared field, not from the
        // intent.
        GalleryActivity.orientation = requestCode;
        Intent i = new Intent(activity.context, GalleryActivity.class);
        // The view only holds a plain Context, and starting an activity from one that is not an
        // Activity needs FLAG_ACTIVITY_NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.context.startActivity(i);
    }

    static
    {
        NO_SELECTION = 0;
    }
}
