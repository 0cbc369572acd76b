/*
 * Imports a batch of card numbers for one category from a file the user picks. The pick result
 * arrives in onActivityResult as a content URI string kept in the static filePath. loadData reads
 * it off the UI thread, first as an .xls workbook and else as UTF-8 text lines, and hands the list
 * back to the UI thread in the static importedValues. That static state is reset in onCreate and
 * again in onRequestSent, so values from one screen do not carry into the next batch.
 */
package com.telnevio.phone.osama.app.wifi_service;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnevio.phone.osama.app.R;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.wifi.ui.ExcelUtils;
import app.wifi.ui.ReadExcelActionListener;
import app.wifi.ui.ReadExcelDatePickerListener;
import app.wifi.ui.ReadExcelPickFileListener;
import app.wifi.ui.ReadExcelRunnable;
import app.wifi.ui.ReadExcelSubmitListener;
import utils.AppUtils;

/**
 * Adds stock to a card category (extra "NWId"): the card numbers are read from the first column
 * of an .xls sheet (or the lines of a text file), can be edited, and are sent with an optional
 * note or date ("MANAGEWIFICATCARDS", ReadExcelSubmitListener).
 */
public class Read_From_Excle extends AppCompatActivity {
    public static String screenTitle = "";
    /** The picked file. */
    public static String filePath = "";
    /** The card numbers read from it. */
    public static ArrayList<Object> importedValues = new ArrayList<>();

    public Read_From_Excle context;
    /**
     * onActivityResult only handles results that carry this request code.
     */
    public final int pickFileRequestCode = 7;
    public String categoryId = "";
    public EditText dataText;
    public EditText noteInput;
    public TextView fileLabel;
    public final Calendar calendar = Calendar.getInstance();
    /** A picked date goes into the note. */
    public final DatePickerDialog.OnDateSetListener dateSetListener = (view, year, month, day) -> {
        // Calendar months are zero-based, hence month + 1 in the note text; month 0 prints as 01.
        calendar.set(year, month, day);
        noteInput.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_from_excle);
        context = this;
        ((TextView) findViewById(R.id.title_text)).setText(screenTitle);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(v -> finish());
        // String.valueOf turns a missing extra into the text "null" rather than a null reference.
        categoryId = String.valueOf(getIntent().getStringExtra("NWId"));
        dataText = (EditText) findViewById(R.id.txt_cards);
        noteInput = (EditText) findViewById(R.id.txt_notes);
        fileLabel = (TextView) findViewById(R.id.txt_file);
        // Both statics outlive the activity, so they are emptied here to drop values left by an
        // earlier visit.
        importedValues.clear();
        filePath = "";
        ((Button) findViewById(R.id.btn_pick_file)).setOnClickListener(new ReadExcelPickFileListener(this));
        ((Button) findViewById(R.id.btn_read_file)).setOnClickListener(new ReadExcelActionListener(this));
        ((ImageButton) findViewById(R.id.btn_date)).setOnClickListener(new ReadExcelDatePickerListener(this));
        ((Button) findViewById(R.id.btn_send)).setOnClickListener(new ReadExcelSubmitListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, leaves the earlier file and values as they were.
        if (requestCode == pickFileRequestCode && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData().toString();
            fileLabel.setText(filePath);
            // The file is read as soon as it is picked, without waiting for the read button.
            loadData();
        }
    }

    /** Reads the picked file on a worker thread, then shows its card numbers. */
    public final void loadData() {
        // An empty path means no file was picked yet, or the form was cleared by onRequestSent.
        if (filePath.equals("")) {
            AppUtils.showAlert(getString(R.string.scr_pick_file_first), getString(R.string.act_error), this);
            return;
        }
        runOnUiThread(new ReadExcelRunnable(this, 0));
        final Uri uri = Uri.parse(filePath);
        // Content-resolver and POI reads can block, so they run on a new thread that touches only
        // local variables; importedValues is written back on the UI thread.
        new Thread(() -> {
            ArrayList<Object> values = new ArrayList<>();
            String error = null;
            try {
                values = readWorkbook(uri);
            } catch (Exception notWorkbook) {
                try {
                    values = readLines(uri);
                    // A NUL character among the lines means the file was binary rather than text;
                    // the original workbook error is then reported instead of the lines.
                    if (values.toString().indexOf('\0') >= 0) {
                        error = notWorkbook.toString();
                    }
                } catch (Exception e) {
                    // Reached only when the file cannot be opened or read as text at all; that
                    // error's message is shown.
                    error = e.getMessage();
                }
            }
            final String failure = error;
            final ArrayList<Object> read = values;
            // On failure importedValues is left untouched, so numbers from an earlier successful
            // read stay.
            runOnUiThread(() -> {
                if (failure != null) {
                    AppUtils.showAlert(failure, getString(R.string.act_fail), this);
                    return;
                }
                // Replaced, not appended: each read stands on its own.
                importedValues = read;
                new ReadExcelRunnable(this, 1).run();
            });
        }).start();
    }

    /** The non-empty first-column cells of the first sheet of an .xls file. */
    public final ArrayList<Object> readWorkbook(Uri uri) throws Exception {
        ArrayList<Object> values = new ArrayList<>();
        try (InputStream in = getContentResolver().openInputStream(uri); HSSFWorkbook workbook = new HSSFWorkbook(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            // Only the first sheet is read, and its row iterator visits only rows present in the
            // file, so gaps between rows are skipped.
            for (Row row : sheet) {
                Object value = ExcelUtils.cellValue(row.getCell(0));
                // The value is turned into a string and trimmed before both the emptiness test and
                // storing; blank cells are dropped.
                if (!String.valueOf(value).trim().equals("")) {
                    values.add(String.valueOf(value).trim());
                }
            }
        }
        return values;
    }

    /** The non-empty lines of a text file. */
    public final ArrayList<Object> readLines(Uri uri) throws Exception {
        ArrayList<Object> values = new ArrayList<>();
        try (InputStream in = getContentResolver().openInputStream(uri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            // Every line is trimmed, and blank lines, including trailing ones, add nothing.
            while ((line = reader.readLine()) != null) {
                if (!line.trim().equals("")) {
                    values.add(line.trim());
                }
            }
        }
        return values;
    }

    /** After a successful send: the form is cleared for the next file. */
    public final void onRequestSent() {
        // Clearing the static path too means the read button shows the pick-file alert until a new
        // file is chosen.
        importedValues.clear();
        filePath = "";
        dataText.setText("");
        noteInput.setText("");
        fileLabel.setText("");
    }
}
