/*
 * Opens a date picker themed with R.style.themepicker, starting at the year, month and day held in
 * the activity's calendar. The chosen date is delivered to the activity's dateSetListener.
 */
package app.wifi.ui;

import android.app.DatePickerDialog;
import android.view.View;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.wifi_service.Read_From_Excle;

import java.util.Calendar;

public final class ReadExcelDatePickerListener implements View.OnClickListener {
    public final Read_From_Excle activity;

    public ReadExcelDatePickerListener(Read_From_Excle read_From_Excle) {
        this.activity = read_From_Excle;
    }

    @Override
    public final void onClick(View view) {
        Read_From_Excle read_From_Excle = this.activity;
        Calendar calendar = read_From_Excle.calendar;
        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so no offset
        // is added.
        new DatePickerDialog(read_From_Excle.context, R.style.themepicker, read_From_Excle.dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
