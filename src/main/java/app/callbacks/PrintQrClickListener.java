package app.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.print.PrintAttributes;
import android.print.PrintAttributes.MediaSize;
import android.print.PrintManager;
import android.view.View;

import com.telnevio.phone.osama.app.SettingActivity;

/**
 * Prints the QR bitmap given at construction through the system print service.
 */
public final class PrintQrClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public final Bitmap bitmap;

    public PrintQrClickListener(SettingActivity activity, Bitmap bitmap) {

        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public final void onClick(final View view) {

        final String title = SettingActivity.title;
        final SettingActivity host = activity;

        z0.b_2 photoPrinter = new z0.b_2(host);
        photoPrinter.b = 1;

        Bitmap bitmap = this.bitmap;
        // A null bitmap prints nothing.
        if (bitmap != null) {
            // Get a PrintManager instance
            PrintManager printManager = (PrintManager)host.getSystemService(Context.PRINT_SERVICE);

            // Only a bitmap wider than it is tall is landscape. For example, 300x200 is landscape,
            // while 200x200 and 200x300 are portrait.
            final MediaSize size =  bitmap.getWidth() > bitmap.getHeight() ?
                    MediaSize.UNKNOWN_LANDSCAPE : MediaSize.UNKNOWN_PORTRAIT;

            PrintAttributes attrib = new PrintAttributes.Builder().
                    setMediaSize(size).
                    setColorMode(PrintAttributes.COLOR_MODE_COLOR).build();

            // "QR Photo" is the job name shown in the print queue.
            printManager.print("QR Photo", photoPrinter.new a_2(
                    photoPrinter.b, bitmap), attrib);
        }
    }
}
