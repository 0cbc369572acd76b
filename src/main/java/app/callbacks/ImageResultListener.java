package app.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;

// واجهة لنقل نتيجة الصورة إلى المستدعي
@SuppressWarnings("ALL")
public interface ImageResultListener {
    void onImageResult(boolean success, Bitmap bitmap, int userId, Uri imageUri);
}
