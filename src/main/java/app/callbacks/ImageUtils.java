/*
 * Two static helpers: one turns a bitmap into Base64 text of its PNG bytes, and the other formats
 * the current time as a short stamp and passes it through TextCodec.encode.
 */
package app.callbacks;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class ImageUtils {

    public static String encodeBitmapToBase64(Bitmap image) {
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);
            final byte[] b = baos.toByteArray();

            if (b != null) {
                final String encImage = Base64.encodeToString(b, Base64.DEFAULT);
                return encImage;
            }

            return "";

        } catch (Exception e) {
            // Any failure, a null bitmap included, is logged and ends in an empty string, the same
            // result as the null-bytes branch.
            Log.v("EXXX", e.getMessage());

            return "";
        }
    }

    public static String currentTimestamp() {
        final Calendar calendar = Calendar.getInstance();
        // The pattern gives day of month, 12-hour clock hour and minutes; e.g. the 5th at 14:07
        // formats as "050207".
        final SimpleDateFormat mdformat = new SimpleDateFormat("ddhhmm");
        return codec.TextCodec.encode(mdformat.format(calendar.getTime()));
    }
}
