/*
 * Click handler that closes the Read_From_Excle screen by calling finish() on it, ending that
 * activity and returning to the previous screen.
 */
package app.wifi.ui;

import android.view.View;

import com.telnevio.phone.osama.app.wifi_service.Read_From_Excle;

public final class ReadExcelCloseListener implements View.OnClickListener {
    public final Read_From_Excle activity;

    public ReadExcelCloseListener(Read_From_Excle read_From_Excle) {
        this.activity = read_From_Excle;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
