package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/** Loads a picked image (a content or file Uri) as a bitmap ready for upload. */
public final class ImageListener {

    public final Context context;

    public ImageListener(Context context) {
        this.context = context;
    }

    /** The image scaled down by BitmapUtil.normalize; null when the Uri can't be read or decoded. */
    public Bitmap loadBitmap(Uri uri) {
        if (uri == null)
            return null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapUtil.normalize(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            return null;
        }
    }
}
