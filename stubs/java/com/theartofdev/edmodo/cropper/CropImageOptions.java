// Stand-in for Android Image Cropper's CropImageOptions (com.theartofdev.edmodo.cropper): the
// options handed to CropImageActivity in the extras bundle.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions options = new CropImageOptions();
            options.maxZoom = in.readInt();
            options.outputCompressQuality = in.readInt();
            return options;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };

    /** The library's defaults. */
    public int maxZoom = 4;
    public int outputCompressQuality = 90;

    public CropImageOptions() {
    }

    /** Throws IllegalArgumentException for an option out of range, as the library does. */
    public void validate() {
        if (maxZoom < 0) {
            throw new IllegalArgumentException("Cannot set max zoom to a number < 1");
        }
        if (outputCompressQuality < 0 || outputCompressQuality > 100) {
            throw new IllegalArgumentException("Cannot set output compress quality outside 0-100");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxZoom);
        dest.writeInt(outputCompressQuality);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
