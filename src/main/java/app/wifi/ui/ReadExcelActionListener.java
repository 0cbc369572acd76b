/*
 * Click handler that calls loadData on the owning Read_From_Excle activity; the loading itself and
 * whatever it fills happen there.
 */
package app.wifi.ui;

import android.view.View;

import com.telnevio.phone.osama.app.wifi_service.Read_From_Excle;

public final class ReadExcelActionListener implements View.OnClickListener {
    public final Read_From_Excle activity;

    public ReadExcelActionListener(Read_From_Excle read_From_Excle) {
        this.activity = read_From_Excle;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadData();
    }
}
