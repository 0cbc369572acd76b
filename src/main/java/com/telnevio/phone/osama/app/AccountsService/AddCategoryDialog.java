/*
 * Dialog-style activity that adds or renames a group or a currency through the shared
 * AppGlobals.dbHelper. The static mode chosen by the caller selects one of four behaviours: 1 adds
 * a group, 2 adds a currency, 3 renames a group, 4 renames a currency. Renaming uses oldValue to
 * prefill the field and oldName to find the row. After a save attempt the activity finishes, and
 * the list screen that opened it reloads in its onResume.
 */
package com.telnevio.phone.osama.app.AccountsService;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.TextUtil;

import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.web.Crypto;

import utils.AppUtils;

import app.callbacks.AppGlobals;

import data.DataHelper;

public class AddCategoryDialog extends Activity {

    public AddCategoryDialog dialog;
    public EditText nameInput;
    public Button okButton, cancelButton;

    /**
     * Set by the caller before launch; CategoryActivity only ever sets 1 or 2 here.
     */
    public static int mode  = 0;
    /**
     * oldValue is the text prefilled for editing; oldName is the existing name the update matches
     * against.
     */
    public static String oldValue = "", oldName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_category);


        dialog      = this;
        TextView t1 = (TextView) findViewById(R.id.t1);
        nameInput   = (EditText) findViewById(R.id.txt_category);
        nameInput.setFocusable(true);


         // Mode 1 sets only the title and hint. Modes 3 and 4 prefill the field with oldValue
         // instead of setting a hint.
         if(mode == 1) {           // add group
             t1.setText("إضافة تصنيف");
             nameInput.setHint("التصنيف");
         }
         if(mode == 2) {           // add curr
             t1.setText("إضافة عملة");
             nameInput.setHint("العملات");
         } else if(mode == 3) {    // edit group

             t1.setText("تعديل التصنيف");
             nameInput.setText(oldValue);
         } else if(mode == 4) {    // edit curr

             t1.setText("تعديل العملة");
             nameInput.setText(oldValue);
         }

        okButton     = (Button)findViewById(R.id.btn_ok);
        cancelButton = (Button)findViewById(R.id.btn_cancle);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this check fails, an alert is shown and the dialog stays open so the user
                // can type a name.
                if(!TextUtil.textEquals(nameInput, "")) {
                    if (mode == 1) {  // group
                        // The new row is a generated GUID, an empty second field, the typed name
                        // and the current Crypto.userId. The insert's boolean result only picks
                        // which toast is shown, and the dialog closes either way.
                        if (AppGlobals.dbHelper.addGroup(new String[]{DataHelper.generateGuid(), "", nameInput.getText().toString(),
                            Crypto.userId}))
                        Toast.makeText(dialog.dialog, "تم اضافة الصنف بنجاح", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(dialog.dialog, "لم يتم اضافة الصنف ", Toast.LENGTH_LONG).show();
                    } else if (mode == 2) {  // curr
                        if (AppGlobals.dbHelper.insertCurrency(new String[]{DataHelper.generateGuid(), "", nameInput.getText().toString(),
                            Crypto.userId}))
                        Toast.makeText(dialog.dialog, "تم اضافة العملة بنجاح", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(dialog.dialog, "لم يتم اضافة العملة ", Toast.LENGTH_LONG).show();
                    } else if (mode == 3) {  // edit group
                        // Renames give no toast and rename every row whose name column equals
                        // oldName.
                        AppGlobals.dbHelper.updateName("GroupsTable", "groupName", oldName, nameInput.getText().toString());
                    } else if (mode == 4) {  // edit curr
                        AppGlobals.dbHelper.updateName("CurrenciesTable", "currencyName", oldName, nameInput.getText().toString());
                    }
                    finish();
                } else {
                    // Only mode 1 gets the group-name message; modes 2, 3 and 4 all get the
                    // currency-name message.
                    if(mode == 1)
                        AppUtils.showAlert("الرجاء ادخال اسم الصنف  !", getResources().getString(R.string.act_error), dialog);
                    else
                        AppUtils.showAlert("الرجاء ادخال اسم العملة  !", getResources().getString(R.string.act_error), dialog);
                    nameInput.setFocusable(true);
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
