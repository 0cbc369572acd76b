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

        androidx.print.PrintHelper photoPrinter = new androidx.print.PrintHelper(host);
        photoPrinter.setScaleMode(androidx.print.PrintHelper.SCALE_MODE_FIT);

        // A null bitmap prints nothing. Only a bitmap wider than it is tall prints landscape, in
        // colour; "QR Photo" is the job name shown in the print queue.
        photoPrinter.printBitmap("QR Photo", bitmap);
    }
}
