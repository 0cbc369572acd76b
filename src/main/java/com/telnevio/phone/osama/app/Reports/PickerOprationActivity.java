/*
 * A date picker that reports back through the activity result, so it suits a caller that expects
 * one. OK builds a yyyy/MM/dd string from the picker, normalizes Arabic-Indic digits to ASCII,
 * parses it and reformats it as yyyy-MM-dd. Cancel and back both go through confirmDate(false).
 */
package com.telnevio.phone.osama.app.Reports;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.telnevio.phone.osama.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PickerOprationActivity extends Activity {
    public DatePicker mPicker;
    //----------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickeruser);

        //--------------------------------------------------------
        Intent launchIntent = getIntent();
        if (launchIntent.getBooleanExtra("EXIT", false)) {finish();return;}
        //--------------------------------------------------------
        mPicker = (DatePicker)findViewById(R.id.picker_date);
        Button btn = (Button)findViewById(R.id.btn_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                confirmDate(true);

            }
        });

        btn = (Button)findViewById(R.id.btn_cancel);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                confirmDate(false);
            }
        });
    }
    //----------------------------------------------------
    public static String toEnglishDigits(String text) {
        text = text.replace("٠", "0");
        text = text.replace("١", "1");
        text = text.replace("٢", "2");
        text = text.replace("٣", "3");
        text = text.replace("٤", "4");
        text = text.replace("٥", "5");
        text = text.replace("٦", "6");
        text = text.replace("٧", "7");
        text = text.replace("٨", "8");
        text = text.replace("٩", "9");
        return text;
    }

    public final static int defaultValue  =0;
    // OK returns the date ("yyyy-MM-dd", "" when it can't be read) as the extra "date"; cancel
    // returns RESULT_CANCELED. Both close the picker.
    public void confirmDate(boolean result)
    {
        if (!result)
        {
            setResult(RESULT_CANCELED);
            finish();
        }
        else {
            // Zero-padded, so year 5 in month 3 on day 7 gives "0005/03/07".
            String strDate = String.format("%04d", mPicker.getYear()) + "/" +
                    String.format("%02d", (mPicker.getMonth() + 1)) + "/" +
                    String.format("%02d", mPicker.getDayOfMonth());
            String istring = ""+strDate;
            long date;
            try {
                // String.format uses the default locale, so its digits are normalized before the
                // legacy Date.parse reads them as local-time milliseconds. Any failure leaves an
                // empty date.
                date = Date.parse(toEnglishDigits(istring));
                istring = new SimpleDateFormat("yyyy-MM-dd").format(date);
            }
            catch (Exception e)
            {
                istring ="";
            }
            //----------------------------------
            setResult(RESULT_OK, new Intent().putExtra("date", toEnglishDigits(istring)));
            finish();
            //----------------------------------

        }
    }

    //----------------------------------------------------
    @Override
    public void onBackPressed() {
        confirmDate(false);
    }
    //----------------------------------------------------
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    //----------------------------------------------------
}
