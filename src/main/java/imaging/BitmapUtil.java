package imaging;

import android.graphics.Bitmap;

/** Prepares a picked or cropped photo for keeping and uploading. */
public final class BitmapUtil {

    /** Longest side, in pixels, of a normalized image. */
    public static final int MAX_SIDE = 1024;

    private BitmapUtil() {
    }

    /** Scales the bitmap down, keeping its aspect ratio, so its longest side is at most MAX_SIDE. */
    public static Bitmap normalize(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int longest = Math.max(w, h);
        if (longest <= MAX_SIDE)
            return bitmap;
        float f = (float) MAX_SIDE / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * f)), Math.max(1, Math.round(h * f)), true);
    }
}
