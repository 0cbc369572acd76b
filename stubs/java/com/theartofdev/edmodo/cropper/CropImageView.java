// Stand-in for Android Image Cropper's CropImageView (com.theartofdev.edmodo.cropper); only its
// CropResult type is used by the app.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    /** The outcome of a crop: the source image, the cropped image's Uri, or the error. */
    public static class CropResult {

        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;

        CropResult(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
