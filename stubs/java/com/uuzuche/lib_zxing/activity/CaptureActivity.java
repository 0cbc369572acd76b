// Stand-in for lib_zxing's CaptureActivity (com.uuzuche.lib_zxing.activity), which no registry here
// serves. There is no camera decoding: the code text is typed into a field (or given as the
// "result_string" extra, which fills the field), and confirming returns it the way the library
// does, as extras "result_type" = 1 (success) and "result_string" = the text.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;

    public EditText codeField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeField = new EditText(this);
        codeField.setHint("الرمز");
        String given = getIntent().getStringExtra(RESULT_STRING);
        if (given != null) {
            codeField.setText(given);
        }
        Button confirm = new Button(this);
        confirm.setText("تأكيد");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(RESULT_TYPE, RESULT_SUCCESS);
                bundle.putString(RESULT_STRING, codeField.getText().toString());
                Intent result = new Intent();
                result.putExtras(bundle);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        layout.addView(codeField);
        layout.addView(confirm);
        setContentView(layout);
    }
}
