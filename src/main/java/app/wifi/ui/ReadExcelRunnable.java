package app.wifi.ui;

import android.widget.Toast;

import com.telnevio.phone.osama.app.wifi_service.Read_From_Excle;

public final class ReadExcelRunnable implements Runnable {
    public final int mode;
    public final Read_From_Excle activity;

    public ReadExcelRunnable(Read_From_Excle activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        // mode 0 shows a progress toast, any other mode shows the imported values one per line
        switch (mode) {
            case 0:
                Toast.makeText(activity.context, "ادراج البيانات ...", Toast.LENGTH_SHORT).show();
                return;
            default:
                // Example: [12.0, 34.0] becomes "12" and "34" on separate lines. Only a ".0" at the
                // end of a value is removed.
                activity.dataText.setText(String.valueOf(Read_From_Excle.importedValues).replace("[", "").replace("]", "").replaceAll("\\.0(?=, |$)", "").replace(", ", "\n"));
                return;
        }
    }
}
