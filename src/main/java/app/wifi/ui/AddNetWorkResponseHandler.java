/*
 * Serves Add_NetWork_Activity in two roles. As a ValueCallback it takes the chosen type entry,
 * stores its tag on the type spinner, refills the mode spinner with the items
 * AppGlobals.networkClient finds under "GOVE" for that tag, and resets the mode selection. As a
 * getReqResult it closes the progress dialog and splits the server reply on the smstext_parser
 * separator. An "OK" or "HOLD" reply with a non-empty third field shows a fixed success message,
 * and an "ERROR" reply shows its third field as an error.
 */
package app.wifi.ui;

import android.content.Context;

import app.callbacks.AppGlobals;
import app.callbacks.TaggedText;
import app.callbacks.ValueCallback;
import aavax.xml.stream.DialogUtils;
import com.telnevio.phone.osama.app.EditSpinner;
import com.telnevio.phone.osama.app.R;
import com.telnevio.phone.osama.app.VollyReq.getReqResult;
import com.telnevio.phone.osama.app.wifi_service.Add_NetWork_Activity;
import helpers.SpinnerHelper;

import java.util.ArrayList;

public final class AddNetWorkResponseHandler implements getReqResult, ValueCallback {
    public final Add_NetWork_Activity activity;

    public AddNetWorkResponseHandler(Add_NetWork_Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        TaggedText taggedText = (TaggedText) value;
        activity.typeSpinner.setTag(taggedText.tag);
        // When findItems returns null, the mode spinner keeps its old list, but its tag and text
        // are still cleared below.
        ArrayList items = AppGlobals.networkClient.findItems("GOVE", taggedText.tag);
        if (items != null) {
            SpinnerHelper spinnerHelper = activity.dataSource;
            EditSpinner editSpinner = activity.modeSpinner;
            spinnerHelper.getClass();
            SpinnerHelper.fillSpinner(editSpinner, items, activity.context);
        }
        // Each type change attaches a fresh selection listener, replacing the previous one.
        activity.modeSpinner.selectionListener = new ImagePickCallback(activity);
        // Clearing tag and text keeps a mode chosen under the old type from carrying over to the
        // new one.
        activity.modeSpinner.setTag("0");
        activity.modeSpinner.setText("");
    }

    @Override
    public final void getErrorValue(String str) {
    }

    @Override
    public final void getValue(String str) {
        AppGlobals.dismissDialog();
        // The limit of -1 keeps trailing empty fields, so an empty third field still appears as an
        // entry.
        String[] parts = str.split(activity.context.getResources().getString(R.string.smstext_parser), -1);
        if (parts[0].toUpperCase().equals("OK") || parts[0].toUpperCase().equals("HOLD")) {
            if (parts[2].equals("") && parts[2].length() == 0) {
                return;
            }
            Context context = activity.context;
            DialogUtils.showMessage(context, R.string.act_warning, "تم ارسال الطلب بنجاح يرجاء مراجعة مدير النظام لمتابعة حالة الخدمة", context);
            return;
        }
        if (parts[0].toUpperCase().equals("ERROR")) {
            Context context = activity.context;
            DialogUtils.showMessage(context, R.string.act_error, parts[2], context);
        }
    }
}
