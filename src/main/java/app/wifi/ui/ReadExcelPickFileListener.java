/*
 * Asks the system for a file through a GET_CONTENT intent filtered to text/plain. The result comes
 * back to the Read_From_Excle activity under its pickFileRequestCode.
 */
package app.wifi.ui;

import android.content.Intent;
import android.view.View;

import com.telnevio.phone.osama.app.wifi_service.Read_From_Excle;

public final class ReadExcelPickFileListener implements View.OnClickListener {
    public final Read_From_Excle activity;

    public ReadExcelPickFileListener(Read_From_Excle read_From_Excle) {
        this.activity = read_From_Excle;
    }

    @Override
    public final void onClick(View view) {
        String str = Read_From_Excle.filePath;
        Read_From_Excle read_From_Excle = this.activity;
        read_From_Excle.getClass();
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        // The "text/plain" MIME type decides which files the picker offers.
        intent.setType("text/plain");
        read_From_Excle.startActivityForResult(intent, read_From_Excle.pickFileRequestCode);
    }
}
